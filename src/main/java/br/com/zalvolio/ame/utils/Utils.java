package br.com.zalvolio.ame.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.EmergencyContactsResultVO;
import br.com.zalvolio.ame.rest.adapters.EmergencyContactsDialogRecyclerViewAdapter;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.rest.model.UserData;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Utils {

    /**
     * Puts the loader over the screen, inside the view with the given id.
     */
    public static void showLoader(Activity activity, int containerId) {
        ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        if (container != null && activity.findViewById(R.id.loader) == null) {
            LayoutInflater.from(activity).inflate(R.layout.loader, container, true);
        }
    }

    public static void removeLoader(Activity activity) {
        if (activity == null) {
            return;
        }
        View loader = activity.findViewById(R.id.loader);
        if (loader != null) {
            ((ViewGroup) loader.getParent()).removeView(loader);
        }
    }

    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Like showAlert, with the links of the HTML text clickable.
     */
    public static void showAlertfromHTML(Context context, String title, Spanned message) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Lists the user's emergency contacts in a dialog, each with a call and an e-mail action.
     */
    public static void showEmergencyContacts(final Activity activity) {
        UserData userData = SessionManager.instance().getUserData(activity);
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle("Contatos de Emergência");
        dialog.setContentView(R.layout.dialog_emergency_contacts);
        final List<EmergencyContactsResultVO.ResultsListItem> items = new ArrayList<>();
        final EmergencyContactsDialogRecyclerViewAdapter adapter = new EmergencyContactsDialogRecyclerViewAdapter(activity, items, dialog);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.myList);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        final TextView empty = (TextView) dialog.findViewById(R.id.empty);
        dialog.show();
        RestClient.instance().getService().getEmergencyContacts(10, 0, userData == null ? null : userData.token, new Callback<EmergencyContactsResultVO>() {
            @Override
            public void success(EmergencyContactsResultVO result, Response response) {
                Collections.addAll(items, result.data.results);
                adapter.notifyDataSetChanged();
                empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                empty.setVisibility(View.VISIBLE);
            }
        });
    }

    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}

/*
 * Lists emergency contacts inside a dialog, and each row shows a name with a call icon and a mail
 * icon. onBindViewHolder stores the row index as the tag of both icons, and their click listeners,
 * created in the same bind, read it back to pick the item. The list therefore must not change
 * between bind and tap. Calling closes the passed-in dialog and dials the contact. Mailing leaves
 * the dialog open, sends the session token with the contact's address and message, and reports the
 * outcome in a toast.
 */
package br.com.zalvolio.ame.rest.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.EmergencyContactsResultVO;
import br.com.zalvolio.ame.rest.SendEmergencyMailResultVO;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.rest.model.UserData;
import br.com.zalvolio.ame.utils.SessionManager;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EmergencyContactsDialogRecyclerViewAdapter extends RecyclerView.Adapter<EmergencyContactsDialogRecyclerViewAdapter.ListItemViewHolder> {

    private List<EmergencyContactsResultVO.ResultsListItem> items;
    private Context context;
    private float scale = 0;
    /**
     * Overwritten by every bind and every click, so it only ever holds the latest item. Each
     * listener fetches its own item afresh from the tag instead of trusting this field.
     */
    EmergencyContactsResultVO.ResultsListItem tema;
    /**
     * Dialog hosting this list; it is closed before a call is placed.
     */
    Dialog dialog;

    public EmergencyContactsDialogRecyclerViewAdapter(Context context, List<EmergencyContactsResultVO.ResultsListItem> items, Dialog dialog) {
        this.items = items;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.my_dialog, viewGroup, false);
        return new ListItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int i) {
        tema = items.get(i);
        holder.nameContact.setText(tema.name);
        // The index goes on the icon views themselves so the listeners can find their row when
        // tapped; rebinding a recycled holder replaces both the tag and the listener.
        holder.callAction.setTag(i);
        holder.mailAction.setTag(i);

        holder.callAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                tema = items.get(position);
                dialog.dismiss();

                // Removes whitespace, hyphens and parentheses. For example "(11) 9876-5432"
                // becomes "1198765432", and with the fixed +55 prefix the URI is
                // "tel:+551198765432".
                String telefone = tema.phone.replaceAll("[\\s\\-()]", "");
                Log.d("telefone", telefone);

                // ACTION_CALL dials at once instead of opening the dialer, which requires the
                // CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL);

                intent.setData(Uri.parse("tel:+55" + telefone));
                context.startActivity(intent);
            }
        });

        holder.mailAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                tema = items.get(position);
                // The logged-in user's token goes with the request, together with the tapped
                // contact's e-mail address and stored message.
                UserData ud = SessionManager.instance().getUserData(context);
                String token = ud.token;

                RestClient.instance().getService().sendEmergencyMail(token, tema.email, tema.message, new Callback<SendEmergencyMailResultVO>() {
                    @Override
                    public void success(SendEmergencyMailResultVO sendEmergencyMailResultVO, Response response) {
                        // Both callbacks only inform the user; the dialog stays open whether
                        // sending succeeds or fails.
                        Toast.makeText(context, "E-mail enviado com sucesso.", Toast.LENGTH_LONG).show();
                        Log.d("result", "email enviado com sucesso");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(context, "Falha no envio, favor tente novamente.", Toast.LENGTH_LONG).show();
                        Log.d("result", "email não enviado falha");


                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ListItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameContact;
        ImageView callAction;
        ImageView mailAction;


        public ListItemViewHolder(View itemView) {
            super(itemView);
            // Replaces the adapter's context with the row's context, which is later used to start
            // the call activity and to show the toasts.
            context = itemView.getContext();
            nameContact = (TextView) itemView.findViewById(R.id.nameContact);
            callAction = (ImageView) itemView.findViewById(R.id.ligar);
            mailAction = (ImageView) itemView.findViewById(R.id.email);
        }
    }
}

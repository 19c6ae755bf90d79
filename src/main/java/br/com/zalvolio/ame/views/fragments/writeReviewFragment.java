/*
 * Dialog in which the signed-in user writes a review for the place whose id arrives in the "idPoi"
 * argument. Tapping send reads the user's token and name from SessionManager, refuses empty text,
 * builds a Review locally and posts the text with sendSuggestion. On success it shows a toast,
 * hands the Review to the host PoiActivityViewver through addReview and closes. On failure it
 * shows a toast and stays open.
 */
package br.com.zalvolio.ame.views.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.PoiResultVO;
import br.com.zalvolio.ame.rest.SendSuggestionResultVO;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.rest.model.UserData;
import br.com.zalvolio.ame.utils.SessionManager;
import br.com.zalvolio.ame.utils.Utils;
import br.com.zalvolio.ame.views.PoiActivityViewver;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class writeReviewFragment extends DialogFragment {


    /**
     * Built before the request so the success callback can hand the same object to the host; each
     * later send replaces it.
     */
    private PoiResultVO.Review postedReview;

    public writeReviewFragment() {
    }

    public static writeReviewFragment newInstance() {
        return new writeReviewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The caller must put "idPoi" in the arguments, and it must be a whole number, since
        // Integer.parseInt throws on anything else when the review is sent.
        final String idPoi = getArguments().getString("idPoi");
        Log.d("poi escolhido", idPoi);

        // Inflated with no parent, because the dialog's window takes this view as its content.
        View view = inflater.inflate(R.layout.dialog_fragment_write_review, null, false);
        // requestFeature has to run before the window receives content, which DialogFragment sets
        // after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
        final EditText FieldWriteReview = (EditText) view.findViewById(R.id.FieldWriteReview);

        Button cancelButton = (Button) view.findViewById(R.id.cancel_action);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        Button sendReview = (Button) view.findViewById(R.id.sendReview);
        sendReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserData userData = SessionManager.instance().getUserData(getActivity());
                String tokenUser = userData.token;
                String nameUser = userData.name;
                String resenha = FieldWriteReview.getText().toString();
                // Only an exactly empty string is refused; text made only of spaces is still sent.
                if (resenha.equals("")) {
                    Utils.showAlert(getActivity(),"Resenha em branco","Escreva a resenha antes de enviar.");
                } else {
                    // Review is an inner class of PoiResultVO, so an outer instance is needed to
                    // create one.
                    postedReview = (new PoiResultVO()).new Review();
                    postedReview.name = nameUser;
                    postedReview.review = resenha;
                    RestClient.instance().getService().sendSuggestion(tokenUser, Integer.parseInt(idPoi),
                            resenha, new Callback<SendSuggestionResultVO>() {
                        @Override
                        public void success(SendSuggestionResultVO result, Response response) {
                            Log.d("resenha", "sucesso");
                            // The dialog was closed before the answer came: the review is sent,
                            // and there is no screen left to add it to.
                            if (getActivity() == null) {
                                return;
                            }
                            // This line runs only while an activity is still attached. The host
                            // must be PoiActivityViewver for the cast below to hold, and the
                            // dialog closes only after the review has been handed over.
                            Toast.makeText(getActivity(), "Sua resenha foi enviada com sucesso", Toast.LENGTH_LONG).show();
                            ((PoiActivityViewver) getActivity()).addReview(postedReview);
                            getDialog().dismiss();
                        }
                        @Override
                        public void failure(RetrofitError error) {
                            if (getActivity() == null) {
                                return;
                            }
                            // The dialog and its text stay as they were, so the user can send
                            // again without retyping.
                            Toast.makeText(getActivity(), "O envio falhou, envie sua resenha novamente",
                                    Toast.LENGTH_LONG).show();
                            Log.d("resenha", "falha");
                        }
                    });
                }
            }
        });
        return view;
    }
}

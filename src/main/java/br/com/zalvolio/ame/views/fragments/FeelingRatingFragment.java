/*
 * Shows a cancellable dialog with no title bar and five rating buttons, and sends the chosen
 * rating to the server with the session user's token. Each rating button writes its number into
 * the shared rate field and then calls sendFeeling, which reads that field when it builds the
 * request. The callback that runs when the request finishes closes the dialog and shows a
 * thank-you or failure alert on the activity. The cancel button closes the dialog without sending
 * anything.
 */
package br.com.zalvolio.ame.views.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.FeelingRatingResultVO;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.rest.model.UserData;
import br.com.zalvolio.ame.utils.SessionManager;
import br.com.zalvolio.ame.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeelingRatingFragment extends DialogFragment {

	/**
	 * Rating that sendFeeling sends: 0 until a button is tapped, then 1 for bravo, 2 for triste, 3
	 * for regular, 4 for feliz or 5 for super_feliz; each tap overwrites it.
	 */
	int rate = 0;

	public static FeelingRatingFragment newInstance() {
		return new FeelingRatingFragment();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog gets its content, and
        // DialogFragment sets that content only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
        View view = inflater.inflate(R.layout.dialog_feeling_fragment, null, false);
        
        
        Button cancelButton = (Button) view.findViewById(R.id.cancel_feeling);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FeelingRatingFragment.this.getDialog().dismiss();
			}
		});
		
		Button bravo = (Button) view.findViewById(R.id.bravo);
		bravo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rate = 1;
				sendFeeling();
			}
		});
		
		Button triste = (Button) view.findViewById(R.id.triste);
		triste.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rate = 2;
				sendFeeling();
			}
		});
		
		Button regular = (Button) view.findViewById(R.id.regular);
		regular.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rate = 3;
				sendFeeling();
			}
		});
		
		Button feliz = (Button) view.findViewById(R.id.feliz);
		feliz.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rate = 4;
				sendFeeling();
				
			}
		});
		
		Button super_feliz= (Button) view.findViewById(R.id.super_feliz);
		super_feliz.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rate = 5;
				sendFeeling();
			}
		});
        return view;
	}
	
	/**
	 * Reads rate at call time, so each request carries the value its own button just wrote. Two
	 * quick taps send two requests, and whichever answer arrives first closes the dialog and shows
	 * the alert. The token from the stored session identifies the user to the rating service.
	 */
	private void sendFeeling(){
		UserData userData = SessionManager.instance().getUserData(getActivity());
		String token = userData.token;
		
		RestClient.instance().getService().feelingRating(rate, token, new Callback<FeelingRatingResultVO>() {
			
			@Override
			public void success(FeelingRatingResultVO result,
					Response response) {
				// The dialog was already closed (cancelled, or by the answer to an earlier tap).
				if (getDialog() == null) {
					return;
				}
				FeelingRatingFragment.this.getDialog().dismiss();
				Utils.showAlert(getActivity(), "Obrigado", "Seu feedback foi enviado com sucesso!");
			}
			
			@Override
			public void failure(RetrofitError error) {
				if (getDialog() == null) {
					return;
				}
				FeelingRatingFragment.this.getDialog().dismiss();
				Utils.showAlert(getActivity(), "Falha", "Seu feedback falhou, tente novamente!");
			}
		});
	}
	
}

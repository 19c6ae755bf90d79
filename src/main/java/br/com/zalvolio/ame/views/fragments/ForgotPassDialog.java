/*
 * Asks for an e-mail address in a cancellable dialog with no title bar and requests a password
 * reset for it. The send button checks the field first: when it is blank or not a valid address,
 * it shows an error alert and focuses the field, and only otherwise calls resetPassword. That
 * method shows a loader, calls the reset service, and in the callback removes the loader and
 * reports the outcome in an alert. On success it also closes the dialog and hides the keyboard.
 */
package br.com.zalvolio.ame.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.ForgotResultVO;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgotPassDialog extends DialogFragment {

	public static ForgotPassDialog newInstance() {
		return new ForgotPassDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_forgot_pass, null, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(true);
		getDialog().setCancelable(true);
		final EditText FieldEmail = (EditText)view.findViewById(R.id.FieldEmail);
		
		Button cancelButton = (Button) view.findViewById(R.id.cancel_action);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
		Button sendPassword = (Button) view.findViewById(R.id.sendPassword);
		sendPassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Blank is checked before format, so an empty field gets the blank-field message
				// rather than the invalid-address one.
				if (Utils.isEmpty(FieldEmail)) {
					FieldEmail.requestFocus();
					Utils.showAlert(getActivity(), getString(R.string.dialog_title_error), "O campo e-mail não pode estar em branco.");
				}else if(!Utils.isValidEmail(FieldEmail.getText().toString())){
					FieldEmail.requestFocus();
					Utils.showAlert(getActivity(), getString(R.string.dialog_title_error), getString(R.string.signup_email_not_valid));
				}else{
					resetPassword(FieldEmail.getText().toString());
				}
				
			}
		});
        
        return view;
	}
	
	/**
	 * Resetar a senha do usuario
	 */
	public void resetPassword(String email) {
		// The loader appears in the view with id loadingContainer and stays until one of the two
		// callbacks removes it.
		Utils.showLoader(getActivity(), R.id.loadingContainer);
		RestClient.instance().getService().resetPass(email, new Callback<ForgotResultVO>() {

			@Override
			public void failure(RetrofitError error) {
				Utils.removeLoader(getActivity());
				// The dialog was closed before the answer came: there is nothing left to show it on.
				if (getActivity() == null) {
					return;
				}
				// network errors carry no response
				Response errorResponse = error.getResponse();
				int status = errorResponse != null ? errorResponse.getStatus() : 0;
				// A 500 reply is reported as an unknown user. Any other status gets the generic
				// retry message, including 0 for a request that got no response at all.
				switch (status) {
				case 500:
					Utils.showAlert(getActivity(), "Erro!", "Usuário não encontrado");
					break;
				default:
					Utils.showAlert(getActivity(), "Erro!", "Tente Novamente");
					break;
				}

			}

			@Override
			public void success(ForgotResultVO result, Response response) {
				Utils.removeLoader(getActivity());
				if (getActivity() == null) {
					return;
				}
				// The alert shows the message text the server returned in result.data.
				Utils.showAlert(getActivity(), "Sucesso!", result.data.message);
				getDialog().dismiss();
				InputMethodManager keyboard = (InputMethodManager) 
				getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden using the token of the activity's window, after the
				// dialog has been dismissed.
				keyboard.hideSoftInputFromWindow(getActivity().getWindow().getAttributes().token, 0);
				
			}
		});
	}
}

/*
 * Collects a card request form and sends it to the REST service with requestCard. The form holds
 * the holder's name, an emergency contact, the doctor's details and a switch. When the send button
 * is tapped, the required fields are checked in a fixed order, and the first empty one gets an
 * alert and the focus; onClickSolicite runs only when all of them pass. The switch listener keeps
 * IsClienteEM in step with the switch, and that value goes out with the text fields. A successful
 * reply clears the text fields and shows a confirmation, while a failed one shows an alert asking
 * the user to try again.
 */
package br.com.zalvolio.ame.views.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.CardRequestVO;
import br.com.zalvolio.ame.rest.CardResultVO;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.utils.Mask;
import br.com.zalvolio.ame.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SoliciteCarteirinhaFragment extends Fragment {

    View rootView;
    EditText Fieldnome;
    EditText FieldContatodeEmergenciaNome;
    EditText FieldMedicoCRM;
    EditText FieldMedicoEmail;
    EditText FieldMedicoNome;
    EditText FieldMedicoTelefone;
    EditText FieldContatodeEmergenciaTelefone;
    /**
     * Starts false and changes only in the switch listener; its value is sent as sclerotic.
     */
    Boolean IsClienteEM = false;
    SwitchCompat sb_md;

    @Override public View
    onCreateView(LayoutInflater inflater, ViewGroup container,
                 Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_solicite_carteirinha, container, false);
        // The mode is set on the host activity's window, not on this fragment's views, so it
        // applies to the whole window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Fieldnome = (EditText)rootView.findViewById(R.id.Fieldnome);
        sb_md = (SwitchCompat) rootView.findViewById(R.id.sb_md);

        FieldContatodeEmergenciaNome = (EditText)rootView.findViewById(R.id.FieldContatodeEmergenciaNome);
        FieldContatodeEmergenciaTelefone = (EditText)rootView.findViewById(R.id.FieldContatodeEmergenciaTelefone);
        // Both phone fields get the same mask pattern, each with a watcher built for its own
        // field.
        FieldContatodeEmergenciaTelefone.addTextChangedListener(Mask.insert("(##)#########", FieldContatodeEmergenciaTelefone));

        FieldMedicoNome = (EditText)rootView.findViewById(R.id.FieldMedicoNome);
        FieldMedicoTelefone = (EditText)rootView.findViewById(R.id.FieldMedicoTelefone);
        FieldMedicoTelefone.addTextChangedListener(Mask.insert("(##)#########", FieldMedicoTelefone));

        FieldMedicoCRM = (EditText)rootView.findViewById(R.id.FieldMedicoCRM);
        FieldMedicoEmail = (EditText)rootView.findViewById(R.id.FieldMedicoEmail);

        Button solicite= (Button)rootView.findViewById(R.id.solicite);
        solicite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in form order and stop at the first empty field, so each tap
                // shows at most one alert. FieldMedicoEmail is not checked and may be sent empty.
                if (Utils.isEmpty(Fieldnome)) {
                    showAlert("Erro", "O campo nome está em branco");
                    Fieldnome.requestFocus();
                }
                else if (Utils.isEmpty(FieldContatodeEmergenciaNome)){
                    showAlert("Erro", "O campo nome de emergência está em branco");
                    FieldContatodeEmergenciaNome.requestFocus();
                }
                else if (Utils.isEmpty(FieldContatodeEmergenciaTelefone)){
                    showAlert("Erro", "O campo contato de emergência está em branco");
                    FieldContatodeEmergenciaTelefone.requestFocus();
                }
                else if (Utils.isEmpty(FieldMedicoNome)){
                    showAlert("Erro", "O campo nome do médico está em branco");
                    FieldMedicoNome.requestFocus();
                }
                else if (Utils.isEmpty(FieldMedicoTelefone)){
                    showAlert("Erro", "O campo telefone do médico está em branco");
                    FieldMedicoTelefone.requestFocus();
                }
                else if (Utils.isEmpty(FieldMedicoCRM)){
                    showAlert("Erro", "O campo CRM do médico está em branco");
                    FieldMedicoCRM.requestFocus();
                }

                else {
                    onClickSolicite();
                }

            }
        });
        sb_md.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    IsClienteEM = true;
                    Log.d("isChecked", "sim");
                } else {
                    IsClienteEM = false;
                    Log.d("isChecked", "não");
                }
            }
        });
        return rootView;
    }

    /**
     * Reads every field as it stands at the moment of the call; the click handler has already
     * checked the required ones.
     */
    public void onClickSolicite(){
        CardRequestVO info = new CardRequestVO();
       info.name = Fieldnome.getText().toString();
        // Taken from IsClienteEM rather than read from the switch here.
        info.sclerotic = IsClienteEM;
       info.emergency_name = FieldContatodeEmergenciaNome.getText().toString();
        info.emergency_phone = FieldContatodeEmergenciaTelefone.getText().toString();
        info.doctor_name = FieldMedicoNome.getText().toString();
        info.doctor_phone = FieldMedicoTelefone.getText().toString();
        info.crm = FieldMedicoCRM.getText().toString();
        info.email = FieldMedicoEmail.getText().toString();



        RestClient.instance().getService().requestCard(info
                , new Callback<CardResultVO> () {
            @Override
            public void success(CardResultVO result, Response response) {
                Log.d("result", "deu certo Card");
                Log.d("carteirinha", String.valueOf(result.data));

                    // The alert is shown before the text fields are cleared; the switch and
                    // IsClienteEM keep their values.
                    showAlert("Sucesso", "Sua solicitação de carteirinha foi enviada, aguarde que entraremos em contato.");
                    Fieldnome.setText("");
                    FieldContatodeEmergenciaNome.setText("");
                    FieldContatodeEmergenciaTelefone.setText("");
                    FieldMedicoNome.setText("");
                    FieldMedicoTelefone.setText("");
                    FieldMedicoCRM.setText("");
                    FieldMedicoEmail.setText("");


            }
            @Override
            public void failure(RetrofitError error) {
                // The fields keep their contents on failure, so the user can send again without
                // retyping.
                showAlert("Erro", "Por favor, tente novamente.");
            }
        });
    }
    public void showAlert(String title, String message){
        // A reply that comes after the user left has no screen to show it on.
        if (getActivity() == null) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(
                getActivity()).create();

        alertDialog.setTitle(title);

        alertDialog.setMessage(message);

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

}

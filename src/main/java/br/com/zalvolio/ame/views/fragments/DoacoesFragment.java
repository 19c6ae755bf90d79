/*
 * Collects a donation: the user picks one of four preset amounts or types one into a
 * currency-formatted field, enters a phone number, and submits. Two watchers sit on the amount
 * field. The one added in onCreateView reformats typed digits as currency, and twOutroValor,
 * attached from onResume to onPause, copies the field's text into valorDoacao. A preset click goes
 * through onClick, which marks that button and clears the typed field. enviaDoacao reads the
 * session user, turns valorDoacao into a number to check the minimum of 10, and only then sends
 * the request.
 */
package br.com.zalvolio.ame.views.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.DoacaoRequestVO;
import br.com.zalvolio.ame.rest.DoacaoResulttVO;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.rest.model.UserData;
import br.com.zalvolio.ame.utils.Mask;
import br.com.zalvolio.ame.utils.SessionManager;

import java.text.NumberFormat;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DoacoesFragment extends Fragment implements View.OnClickListener {

    View rootView;
    private EditText edtOutroValor;
    Button dez;
    Button vinte;
    Button trinta;
    Button quarenta_e_cinco;
    Button enviarDoacao;
    private TextView txtFraseDoacao;
    private EditText telefoneUser;
    /**
     * Holds the chosen amount as text, not as a number. A preset gives "20", the typed field gives
     * its formatted text, and an emptied field resets it to "0".
     */
    private String valorDoacao = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_doacoes, container, false);
        // The keyboard starts hidden, and the window pans instead of resizing when the keyboard
        // opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dez = (Button) rootView.findViewById(R.id.bt10);
        dez.setOnClickListener(this);
        vinte = (Button) rootView.findViewById(R.id.bt20);
        vinte.setOnClickListener(this);
        trinta = (Button) rootView.findViewById(R.id.bt30);
        trinta.setOnClickListener(this);
        quarenta_e_cinco = (Button) rootView.findViewById(R.id.bt45);
        quarenta_e_cinco.setOnClickListener(this);
        telefoneUser = (EditText) rootView.findViewById(R.id.telefoneUser);
        telefoneUser.addTextChangedListener(Mask.insert("(##)#########", telefoneUser));
        edtOutroValor = (EditText) rootView.findViewById(R.id.edtOutroValor);
        // "R$" is added before the formatting watcher is attached, so it stays unformatted until
        // the first digit is typed. Typing 5 then gives "R$5", which is stripped to "5" and shown
        // as 0.05.
        edtOutroValor.append("R$");
        edtOutroValor.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtOutroValor.addTextChangedListener(new TextWatcher() {
            private NumberFormat nf = NumberFormat.getCurrencyInstance();
            private boolean isUpdating = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {

                // The setText call below calls onTextChanged again at once. That nested call lands
                // here and only clears the flag, which stops the new text from being reformatted
                // in a loop.
                if (isUpdating) {
                    isUpdating = false;
                } else {
                    isUpdating = true;
                    String text = s.toString();

                    // Everything but the digits (the symbol, the separators, the no-break space after
                    // "R$" in pt-BR) is stripped, from the bare "R$" prefix on.
                    boolean isInserting = text.matches(".*\\D.*");
                    if(isInserting){
                        text = text.replaceAll("\\D", "");
                    }
                    try {
                        // Digits are read as cents: "1500" becomes 15.00 in the locale's currency
                        // format. Text that fails to parse (an empty field) is left as it is.
                        text = nf.format(Double.parseDouble(text) / 100);
                        edtOutroValor.setText(text);
                        // The cursor is moved to the end so the next digit is added after the last
                        // one.
                        edtOutroValor.setSelection(edtOutroValor.getText().length());

                    } catch (NumberFormatException ignore) {
                        // setText did not run, so no nested call resets the flag
                        isUpdating = false;
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        txtFraseDoacao = (TextView) rootView.findViewById(R.id.txtFraseDoacao);
        enviarDoacao = (Button) rootView.findViewById(R.id.btCadastrarDoacao);
        enviarDoacao.setOnClickListener(this);
        hideSoftKeyboard();
        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Attached on resume and removed on pause, so valorDoacao follows the field only while
        // this screen is in front.
        edtOutroValor.addTextChangedListener(twOutroValor);
    }


    @Override
    public void onPause(){
        super.onPause();
        edtOutroValor.removeTextChangedListener(twOutroValor);
    }


    @Override
    public void onDestroy(){
        super.onDestroy();
        edtOutroValor.removeTextChangedListener(twOutroValor);
    }


     TextWatcher twOutroValor = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // An empty field, such as one left by clear() or setText(""), sets the amount back to
            // "0". Any other text is copied as the typed amount.
            if(s.length()==0){
                valorDoacao = "0";
            }else{
                setValueDonation(edtOutroValor);
            }
        }
    };

    private void setValueDonation(View v) {
        // The typed field and a preset button are told apart by object identity. Typing calls
        // setStyleButtons(null), which deselects all four presets.
        if (v == edtOutroValor) {

            //mandar valor digitado para variavel valorDoacao;
            setStyleButtons(null);
            valorDoacao = edtOutroValor.getText().toString();


        } else {
            //apagar o conteudo edit text e mandar valor selecionado para variavel
            edtOutroValor.getText().clear();
            // The clear() just before this fires twOutroValor, which sets valorDoacao to "0" for
            // the emptied field. This assignment has to come after it, or the preset value would
            // be lost. "R$ 20" becomes "20".
            valorDoacao = ((Button) v).getText().toString().replace("R$ ","");

        }
    }


    private void hideSoftKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                edtOutroValor.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }


    private void setStyleButtons(View v) {
        // reseta estilos, definindo todos como false
        dez.setSelected(false);
        vinte.setSelected(false);
        trinta.setSelected(false);
        quarenta_e_cinco.setSelected(false);

        if (v != null) {
            //define item selecionado nos botões
            v.setSelected(true);
        }

    }

    @Override
    public void onClick(View v) {
        // Submitting needs a non-empty phone number. Any other click here comes from one of the
        // four presets, the only other views that use this listener.
        if (v.getId() == R.id.btCadastrarDoacao) {
            if (!telefoneUser.getText().toString().equals("")) {
                enviaDoacao();
            } else {
                showAlert("Erro", "Faltou o telefone");
            }
        } else {
            setStyleButtons(v);
            setValueDonation(v);
        }

    }

    public void enviaDoacao() {
        // pegando dados do usuario da sessao
        UserData userData = SessionManager.instance().getUserData(getActivity());
        String emailUser = userData.email;
        String nameUser = userData.name;

        DoacaoRequestVO info = new DoacaoRequestVO();
        info.email = emailUser;
        info.amount = valorDoacao;
        info.phone = telefoneUser.getText().toString();
        info.name = nameUser;
        // Example: "R$ 1.500,00" (or "$1,500.00", or a preset "20") keeps its digits and
        // separators, drops the thousands separator and reads the decimal comma as a point, so
        // it becomes "1500.00", parsed as 1500.0. info.amount still holds the unconverted text,
        // and that is what is sent.
        String float_value = info.amount.replaceAll("[^0-9,.]", "").replaceAll("[.,](?=\\d{3}\\b)", "").replace(",", ".");
        float donation = Float.parseFloat(float_value);


        // The value is compared in reais. The default "0", or a typed "R$ 5,00" that parses to
        // 5.0, gets the minimum-value alert and nothing is sent.
        if (donation < 10) {
            showAlert("Erro", "O valor minimo para doa\u00e7\u00e3o \u00e9 de R$10,00 (dez reais).");
        } else {
            RestClient.instance().getService().sendDonation(info, new Callback<DoacaoResulttVO>() {
                @Override
                public void success(DoacaoResulttVO doacaoResulttVO, Response response) {
                    Log.d("result", "deu certo doacao");
                    showAlert("Sucesso", "Agradecemos o apoio e confian\u00e7a em nosso trabalho. Em breve, entramos em contato.");

                    // limpar campos
                    edtOutroValor.setText("");
                    telefoneUser.setText("");

                }

                @Override
                public void failure(RetrofitError error) {
                    // Every failure, whether from the network or the server, shows the same
                    // missing-fields message.
                    showAlert("Erro", "Faltou campos obrigat\u00f3rios");
                    Log.d("result", "n\u00e3o deu certo doacao");


                }
            });
        }
    }

    public void showAlert(String title, String message) {
        // A reply that comes after the user left has no screen to show it on.
        if (getActivity() == null) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(title);

        alertDialog.setMessage(message);

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
    }
}

/*
 * Robolectric tests for forms that post to the test server: a donation, a card request, a question
 * and a feeling rating. Each test records the size of an api.stored list, acts, waits for the list
 * to grow, and reads the new JsonObject at the recorded index. Fragments are hosted in a bare
 * AppCompatActivity through host(). Several tests remove the fragment or close the dialog while a
 * request is still open and then call answersArrive, passing if the late answer raises nothing.
 */
package br.com.zalvolio.ame.views;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

import br.com.zalvolio.ame.AppTestCase;
import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.model.SignupInfo;
import br.com.zalvolio.ame.utils.SessionManager;
import br.com.zalvolio.ame.views.fragments.DoacoesFragment;
import br.com.zalvolio.ame.views.fragments.FeelingRatingFragment;
import br.com.zalvolio.ame.views.fragments.SoliciteCarteirinhaFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FormsTest extends AppTestCase {

    private AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The fragment is added with commitNow so that its views exist when the activity is
        // returned.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private static void type(AppCompatActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void donationTakesPresetAndTypedAmounts() throws Exception {
        login();
        List<JsonObject> donations = api.stored("donations");
        int before = donations.size();
        DoacoesFragment form = new DoacoesFragment();
        AppCompatActivity activity = host(form);

        // With nothing filled in, the phone is the first field reported.
        activity.findViewById(R.id.btCadastrarDoacao).performClick();
        waitForAlert("Faltou o telefone");

        type(activity, R.id.telefoneUser, "11987654321");
        assertEquals("(11)987654321", text(activity, R.id.telefoneUser));
        // typed after the field's "R$"
        EditText amount = (EditText) activity.findViewById(R.id.edtOutroValor);
        // Digits are appended one at a time because the field reformats after each change and
        // reads its digits as cents: "500" becomes R$ 5,00.
        for (char digit : "500".toCharArray()) {
            amount.append(String.valueOf(digit));
        }
        assertEquals("R$\u00a05,00", amount.getText().toString());
        activity.findViewById(R.id.btCadastrarDoacao).performClick();
        // An amount of R$ 5,00 is below the ten-real minimum, so nothing is sent.
        waitForAlert("O valor minimo para doação é de R$10,00 (dez reais).");

        // typed a digit at a time into the emptied field: "R$ 2.345,67" in the pt-BR currency format
        amount.setText("");
        amount.append("2");
        assertEquals("R$\u00a00,02", amount.getText().toString());
        // Each digit shifts the value left by one place: 0,02, then 0,23, 2,34, 23,45, 234,56 and
        // finally 2.345,67.
        for (char digit : "34567".toCharArray()) {
            amount.append(String.valueOf(digit));
        }
        assertEquals("R$\u00a02.345,67", amount.getText().toString());
        activity.findViewById(R.id.btCadastrarDoacao).performClick();
        waitFor(() -> donations.size() == before + 1);
        JsonObject sent = donations.get(before);
        // The amount is sent as the formatted text, not as a number.
        assertEquals("R$\u00a02.345,67", sent.get("amount").getAsString());
        assertEquals("(11)987654321", sent.get("phone").getAsString());
        // The email comes from the logged-in user, since the form has no email field.
        assertEquals("maria@example.com", sent.get("email").getAsString());
        waitFor(() -> alertMessage().startsWith("Agradecemos o apoio"));
        // A successful send clears the phone and the typed amount.
        assertEquals("", text(activity, R.id.telefoneUser));
        assertEquals("", text(activity, R.id.edtOutroValor));

        activity.findViewById(R.id.bt20).performClick();
        assertTrue(activity.findViewById(R.id.bt20).isSelected());
        type(activity, R.id.telefoneUser, "1133334444");
        activity.findViewById(R.id.btCadastrarDoacao).performClick();
        waitFor(() -> donations.size() == before + 2);
        // A preset button is sent as its plain value, "20", without currency formatting.
        assertEquals("20", donations.get(before + 1).get("amount").getAsString());

        // the user leaves before the answer comes
        type(activity, R.id.telefoneUser, "1133334444");
        activity.findViewById(R.id.bt30).performClick();
        activity.findViewById(R.id.btCadastrarDoacao).performClick();
        // The fragment is removed straight after the click, while the request is still open.
        activity.getSupportFragmentManager().beginTransaction().remove(form).commitNow();
        waitFor(() -> donations.size() == before + 3);
        answersArrive();
    }

    @Test
    public void cardRequestChecksFieldsInOrderThenSends() throws Exception {
        List<JsonObject> cards = api.stored("cards");
        int before = cards.size();
        SoliciteCarteirinhaFragment form = new SoliciteCarteirinhaFragment();
        AppCompatActivity activity = host(form);
        int[] fields = {R.id.Fieldnome, R.id.FieldContatodeEmergenciaNome, R.id.FieldContatodeEmergenciaTelefone,
                R.id.FieldMedicoNome, R.id.FieldMedicoTelefone, R.id.FieldMedicoCRM};
        String[] alerts = {"O campo nome está em branco", "O campo nome de emergência está em branco",
                "O campo contato de emergência está em branco", "O campo nome do médico está em branco",
                "O campo telefone do médico está em branco", "O campo CRM do médico está em branco"};
        // Each click reports the first empty field and gives it focus, and the loop then fills
        // that field. Indexes 2 and 4 are phone fields and get digits.
        for (int i = 0; i < fields.length; i++) {
            activity.findViewById(R.id.solicite).performClick();
            waitForAlert(alerts[i]);
            assertTrue(activity.findViewById(fields[i]).hasFocus());
            type(activity, fields[i], i == 2 || i == 4 ? "11999998888" : "Campo " + i);
        }
        // Clicking sb_md makes the request carry sclerotic as true.
        activity.findViewById(R.id.sb_md).performClick();
        activity.findViewById(R.id.solicite).performClick();
        waitFor(() -> cards.size() == before + 1);
        JsonObject card = cards.get(before);
        assertEquals("Campo 0", card.get("name").getAsString());
        // The emergency phone is sent in its formatted form, (11)999998888.
        assertEquals("(11)999998888", card.get("emergency_phone").getAsString());
        assertTrue(card.get("sclerotic").getAsBoolean());
        waitFor(() -> alertMessage().startsWith("Sua solicitação de carteirinha foi enviada"));
        assertEquals("", text(activity, R.id.Fieldnome));

        // the user leaves before the answer comes
        for (int i = 0; i < fields.length; i++) {
            type(activity, fields[i], i == 2 || i == 4 ? "11999998888" : "Campo " + i);
        }
        activity.findViewById(R.id.solicite).performClick();
        activity.getSupportFragmentManager().beginTransaction().remove(form).commitNow();
        waitFor(() -> cards.size() == before + 2);
        answersArrive();
    }

    @Test
    public void questionIsSentWithTheAnswerYes() throws Exception {
        login();
        List<JsonObject> questions = api.stored("questions");
        int before = questions.size();
        SendQuestionActivity activity = Robolectric.setupActivity(SendQuestionActivity.class);
        activity.findViewById(R.id.sendDuvida).performClick();
        waitForAlert("O campo nome está em branco");
        ((EditText) activity.findViewById(R.id.nome)).setText("Maria");
        activity.findViewById(R.id.sendDuvida).performClick();
        waitForAlert("O campo dúvida está em branco");

        ((EditText) activity.findViewById(R.id.value_duvida)).setText("Posso tomar vacina?");
        // Clicking nao and then sim leaves the last choice, so sclerotic is sent as true.
        activity.findViewById(R.id.nao).performClick();
        activity.findViewById(R.id.sim).performClick();
        activity.findViewById(R.id.sendDuvida).performClick();
        waitFor(() -> questions.size() == before + 1);
        JsonObject question = questions.get(before);
        assertTrue(question.get("sclerotic").getAsBoolean());
        assertEquals("maria@example.com", question.get("email").getAsString());
        assertEquals("Posso tomar vacina?", question.get("description").getAsString());
        waitFor(() -> alertMessage().startsWith("Sua dúvida foi enviada"));
    }

    @Test
    public void feelingSendsItsRateOrReportsTheFailure() throws Exception {
        login();
        List<JsonObject> feelings = api.stored("feelings");
        int before = feelings.size();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Pending transactions are run so that the dialog's view exists before it is clicked.
        FeelingRatingFragment.newInstance().show(activity.getSupportFragmentManager(), "feeling");
        activity.getSupportFragmentManager().executePendingTransactions();
        FeelingRatingFragment dialog = (FeelingRatingFragment) activity.getSupportFragmentManager().findFragmentByTag("feeling");
        dialog.getView().findViewById(R.id.feliz).performClick();
        waitForAlert("Seu feedback foi enviado com sucesso!");
        // The feliz button sends a rate of "4".
        assertEquals("4", feelings.get(before).get("rate").getAsString());

        // closed before the answer comes (the server holds it back)
        FeelingRatingFragment.newInstance().show(activity.getSupportFragmentManager(), "closed");
        activity.getSupportFragmentManager().executePendingTransactions();
        View closed = activity.getSupportFragmentManager().findFragmentByTag("closed").getView();
        // Holding the api object's monitor keeps the server's answer back while the rating is
        // clicked, the dialog is cancelled and the main looper runs. The answer therefore arrives
        // only after the dialog has closed.
        synchronized (api) {
            closed.findViewById(R.id.regular).performClick();
            closed.findViewById(R.id.cancel_feeling).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> feelings.size() == before + 2);
        answersArrive();

        // A session with the token "desconhecido" makes the server reject the rating. The failure
        // alert shows and the stored count stays at before + 2.
        SignupInfo stranger = new SignupInfo();
        stranger.token = "desconhecido";
        SessionManager.instance().saveUserData(app(), stranger, 0, false);
        FeelingRatingFragment.newInstance().show(activity.getSupportFragmentManager(), "again");
        activity.getSupportFragmentManager().executePendingTransactions();
        ((FeelingRatingFragment) activity.getSupportFragmentManager().findFragmentByTag("again"))
                .getView().findViewById(R.id.bravo).performClick();
        waitForAlert("Seu feedback falhou, tente novamente!");
        assertEquals(before + 2, feelings.size());
    }
}

/*
 * End-to-end Robolectric tests of login, password reset, social login, signup and account edit
 * against the local ApiServer set up by AppTestCase. Each test types into the real activities'
 * fields and clicks their buttons. Since answers come back asynchronously, every check after a
 * request waits through waitFor or waitForAlert for an alert, a finishing activity or a saved
 * session. The tests depend on the server's seed data: a user with password ame2016, state
 * position 25 holding cities with ids 49 and 51, and a known social id.
 */
package br.com.zalvolio.ame.views;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import br.com.zalvolio.ame.AppTestCase;
import br.com.zalvolio.ame.MainActivity;
import br.com.zalvolio.ame.MyApplication;
import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.model.CityInfo;
import br.com.zalvolio.ame.rest.model.UserData;
import br.com.zalvolio.ame.utils.SessionManager;
import br.com.zalvolio.ame.views.fragments.ForgotPassDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestCase {

    @After
    public void signOutOfFacebook() {
        // The social-login test sets this property, so it is cleared after every test to keep
        // later LoginActivity runs from seeing an id.
        System.clearProperty("facebook.id");
    }

    /**
     * setText still passes through any mask the activity attached, as when 07111975 shows as
     * 07/11/1975.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String field(android.app.Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls check successive
     * starts; with none started, next is null and the call throws.
     */
    private static void assertOpened(android.app.Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /** Picks a state, waits for its cities (the spinner may ask twice) and picks one. */
    private static void chooseCity(SignupActivity screen, int state, int city) throws Exception {
        ((Spinner) screen.findViewById(R.id.suporte_spinner_state_name)).setSelection(state);
        Spinner cities = (Spinner) screen.findViewById(R.id.cities);
        // Cities come from the server only after a state is picked, so this waits until the
        // spinner holds a CityInfo.
        waitFor(() -> cities.getSelectedItem() instanceof CityInfo);
        // The pause and the idle let a second cities answer replace the list first; otherwise it
        // could undo the city picked next.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        cities.setSelection(city);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startOpensLoginOrTheSavedSession() {
        assertTrue(app() instanceof MyApplication);
        // Without a session the login screen stays: its loading container exists and nothing is
        // started.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertTrue(login.findViewById(R.id.loadingContainer) != null);
        assertNull(shadowOf(login).getNextStartedActivity());

        login();
        // With a saved session a new LoginActivity opens MainActivity at once and finishes.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertOpened(again, MainActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginSavesTheSessionOrShowsTheServersError() throws Exception {
        LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
        // With both fields empty, the e-mail check fires first.
        screen.findViewById(R.id.entrar).performClick();
        waitForAlert("O campo e-mail é obrigatório.");
        type(screen, R.id.loginEmail, "maria@example.com");
        // A wrong password shows the server's message and leaves the session empty.
        type(screen, R.id.loginSenha, "errada");
        screen.findViewById(R.id.entrar).performClick();
        waitForAlert("Senha incorreta.");
        assertNull(SessionManager.instance().getUserData(app()));

        // The seed password succeeds: the screen finishes, MainActivity opens and the session
        // holds the seed token and state position 25, SP.
        type(screen, R.id.loginSenha, "ame2016");
        screen.findViewById(R.id.entrar).performClick();
        waitFor(screen::isFinishing);
        assertOpened(screen, MainActivity.class);
        UserData user = SessionManager.instance().getUserData(app());
        assertEquals("seed-token-maria", user.token);
        assertEquals("SP", user.selectedStateName);
        assertEquals(25, user.statePosition);
    }

    @Test
    public void forgotPasswordChecksTheEmailAndAsksTheServer() throws Exception {
        LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
        screen.findViewById(R.id.esqueciSenha).performClick();
        // Runs the show transaction so the dialog fragment tagged forgot can be found.
        screen.getSupportFragmentManager().executePendingTransactions();
        ForgotPassDialog dialog = (ForgotPassDialog) screen.getSupportFragmentManager().findFragmentByTag("forgot");
        EditText email = (EditText) dialog.getView().findViewById(R.id.FieldEmail);
        // The checks come in order: blank, malformed, an address the server does not know, then
        // the success message, after which the dialog is dismissed.
        dialog.getView().findViewById(R.id.sendPassword).performClick();
        waitForAlert("O campo e-mail não pode estar em branco.");
        email.setText("maria@");
        dialog.getView().findViewById(R.id.sendPassword).performClick();
        waitForAlert("Informe um e-mail válido.");
        email.setText("ninguem@example.com");
        dialog.getView().findViewById(R.id.sendPassword).performClick();
        waitForAlert("Usuário não encontrado");
        email.setText("maria@example.com");
        dialog.getView().findViewById(R.id.sendPassword).performClick();
        waitForAlert("Enviamos para maria@example.com as instruções para criar uma nova senha.");
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());

        // closed before the answer comes (the server held back): the answer finds no dialog
        screen.findViewById(R.id.esqueciSenha).performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        ForgotPassDialog closed = (ForgotPassDialog) screen.getSupportFragmentManager().findFragmentByTag("forgot");
        ((EditText) closed.getView().findViewById(R.id.FieldEmail)).setText("maria@example.com");
        // Both clicks and the idle happen while this thread owns the monitor of api, so the dialog
        // is cancelled before the block ends.
        synchronized (api) {
            closed.getView().findViewById(R.id.sendPassword).performClick();
            closed.getView().findViewById(R.id.cancel_action).performClick();
            ShadowLooper.idleMainLooper();
        }
        // Two stored resets are expected: the earlier successful one and this one. answersArrive
        // then delivers the late answer to the closed dialog, and the test passes only if that
        // does not throw.
        waitFor(() -> api.stored("resets").size() == 2);
        answersArrive();
    }

    @Test
    public void signupTellsWhenTheCitiesDoNotCome() throws Exception {
        SignupActivity screen = Robolectric.setupActivity(SignupActivity.class);
        // The server stops after setup, so the cities request for state 25 fails. The test expects
        // the no-connection alert, and the loader view gone.
        api.stop();
        ((Spinner) screen.findViewById(R.id.suporte_spinner_state_name)).setSelection(25);
        waitForAlert("Sem conexão com a internet.");
        waitFor(() -> screen.findViewById(R.id.loader) == null);
    }

    @Test
    public void facebookLoginKnownIdEntersAndNewIdSignsUp() throws Exception {
        LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
        // Without facebook.id the button starts nothing.
        screen.findViewById(R.id.entrarFacebook).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(screen).getNextStartedActivity());

        // An id the server knows logs in as the seed user directly.
        System.setProperty("facebook.id", "100200300");
        screen.findViewById(R.id.entrarFacebook).performClick();
        waitFor(screen::isFinishing);
        assertOpened(screen, MainActivity.class);
        assertEquals("seed-token-maria", SessionManager.instance().getUserData(app()).token);

        SessionManager.instance().logout(app());
        // An unknown id, with the profile given by the other properties, sends the user to
        // SignupActivity, with the birthday passed as month/day/year.
        System.setProperty("facebook.id", "555");
        System.setProperty("facebook.name", "Rita Lopes");
        System.setProperty("facebook.email", "rita@example.com");
        System.setProperty("facebook.birthday", "03/25/1990");
        LoginActivity other = Robolectric.setupActivity(LoginActivity.class);
        other.findViewById(R.id.entrarFacebook).performClick();
        waitFor(() -> shadowOf(other).peekNextStartedActivity() != null);
        Intent signup = shadowOf(other).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), signup.getComponent().getClassName());
        assertEquals("03/25/1990", signup.getStringExtra("user_birthday"));

        // Built from that intent, the form is prefilled, and the birthday is shown day first as
        // 25/03/1990.
        SignupActivity form = Robolectric.buildActivity(SignupActivity.class, signup).setup().get();
        assertEquals("Rita Lopes", field(form, R.id.Fieldnome));
        assertEquals("rita@example.com", field(form, R.id.Fieldemail));
        assertEquals("25/03/1990", field(form, R.id.data_nascimento));
        // Picks state position 19 and its first city; the saved session is then expected to name
        // RJ.
        chooseCity(form, 19, 0);
        form.findViewById(R.id.cadastrar).performClick();
        waitFor(() -> SessionManager.instance().getUserData(app()) != null);
        assertEquals("RJ", SessionManager.instance().getUserData(app()).selectedStateName);
        assertOpened(form, MainActivity.class);
    }

    @Test
    public void signupChecksFieldsThenCreatesTheUser() throws Exception {
        SignupActivity screen = Robolectric.setupActivity(SignupActivity.class);
        // The family category button is selected here, and the saved user is later expected to
        // have category family.
        screen.findViewById(R.id.btFamilia).performClick();
        assertTrue(screen.findViewById(R.id.btFamilia).isSelected());
        // Each row holds name, e-mail, birthday and the expected alert; the fields are checked in
        // that order, with the e-mail format checked after presence.
        String[][] steps = {{"", "", "", "O campo nome é obrigatório."},
                {"Jorge", "", "", "O campo e-mail é obrigatório."},
                {"Jorge", "jorge@", "", "Informe um e-mail válido."},
                {"Jorge", "jorge@example.com", "", "O campo data de nascimento é obrigatório."}};
        for (String[] step : steps) {
            type(screen, R.id.Fieldnome, step[0]);
            type(screen, R.id.Fieldemail, step[1]);
            type(screen, R.id.data_nascimento, step[2]);
            screen.findViewById(R.id.cadastrar).performClick();
            waitForAlert(step[3]);
        }
        type(screen, R.id.Fieldsenha, "segredo");
        type(screen, R.id.FieldConfirmaSenha, "outra");
        chooseCity(screen, 25, 0);
        // a date not finished: the alert, and nothing is sent
        type(screen, R.id.data_nascimento, "2208");
        // Checking after a further 200 ms and an idle that the same alert is still shown confirms
        // no server answer replaced it.
        screen.findViewById(R.id.cadastrar).performClick();
        waitForAlert("Preencha a data no formato indicado");
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals("Preencha a data no formato indicado", alertMessage());

        // the server's refusals: the loader goes and its reason shows
        type(screen, R.id.data_nascimento, "07111975");
        assertEquals("07/11/1975", field(screen, R.id.data_nascimento));
        screen.findViewById(R.id.cadastrar).performClick();
        // The passwords differ (segredo against outra), so the alert shows and the loader has been
        // removed.
        waitForAlert("As senhas não conferem.");
        assertNull(screen.findViewById(R.id.loader));
        type(screen, R.id.FieldConfirmaSenha, "segredo");
        type(screen, R.id.Fieldemail, "maria@example.com");
        // The seed user's e-mail is refused as already registered.
        screen.findViewById(R.id.cadastrar).performClick();
        waitForAlert("E-mail já cadastrado.");

        type(screen, R.id.Fieldemail, "jorge@example.com");
        screen.findViewById(R.id.cadastrar).performClick();
        // A new e-mail succeeds. The saved user has city 49, the first city of state 25, and the
        // birthday converted from 07/11/1975 to 1975-11-07.
        waitFor(() -> SessionManager.instance().getUserData(app()) != null);
        assertOpened(screen, MainActivity.class);

        UserData user = SessionManager.instance().getUserData(app());
        assertEquals("Jorge", user.name);
        assertEquals("family", user.category);
        assertEquals(49, user.city);
        assertEquals("SP", user.selectedStateName);
        assertEquals("1975-11-07", user.birthday);
        assertTrue(!user.token.isEmpty());
    }

    @Test
    public void editAccountRestoresStateAndCityAndSaves() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.loginEmail, "maria@example.com");
        type(login, R.id.loginSenha, "ame2016");
        login.findViewById(R.id.entrar).performClick();
        waitFor(login::isFinishing);
        assertOpened(login, MainActivity.class);

        // isEditAccount opens the form filled from the session: the birthday 1980-05-20 shows as
        // 20/05/1980, the patient button is selected and the state spinner is at 25.
        SignupActivity screen = Robolectric.buildActivity(SignupActivity.class,
                new Intent(app(), SignupActivity.class).putExtra("isEditAccount", true)).setup().get();
        assertEquals("Maria Souza", field(screen, R.id.Fieldnome));
        assertEquals("20/05/1980", field(screen, R.id.data_nascimento));
        assertTrue(screen.findViewById(R.id.btPaciente).isSelected());
        assertEquals(25, ((Spinner) screen.findViewById(R.id.suporte_spinner_state_name)).getSelectedItemPosition());
        Spinner cities = (Spinner) screen.findViewById(R.id.cities);
        // The saved city is selected only once the cities have loaded, so this waits for id 49.
        waitFor(() -> cities.getSelectedItem() instanceof CityInfo && ((CityInfo) cities.getSelectedItem()).id == 49);

        // a date not finished: the alert, and nothing is saved
        type(screen, R.id.data_nascimento, "0309");
        screen.findViewById(R.id.cadastrar).performClick();
        waitForAlert("Preencha a data no formato indicado");
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(screen).getNextStartedActivity());

        // another city of the state stays picked
        type(screen, R.id.data_nascimento, "20051980");
        // Position 2 of this state's cities is expected to be id 51.
        cities.setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals(51, ((CityInfo) cities.getSelectedItem()).id);
        type(screen, R.id.Fieldnome, "Maria S. Souza");
        screen.findViewById(R.id.cadastrar).performClick();
        // The edit keeps the seed token while the name and city change to the new values.
        waitFor(() -> "Maria S. Souza".equals(SessionManager.instance().getUserData(app()).name));
        assertEquals("seed-token-maria", SessionManager.instance().getUserData(app()).token);
        assertEquals("SP", SessionManager.instance().getUserData(app()).selectedStateName);
        assertEquals(51, SessionManager.instance().getUserData(app()).city);
        assertOpened(screen, MainActivity.class);

        // the server keeps the change: a new login gets the new name, and Santos comes back
        SessionManager.instance().logout(app());
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        type(again, R.id.loginEmail, "maria@example.com");
        type(again, R.id.loginSenha, "ame2016");
        again.findViewById(R.id.entrar).performClick();
        waitFor(again::isFinishing);
        assertEquals("Maria S. Souza", SessionManager.instance().getUserData(app()).name);
        SignupActivity edit = Robolectric.buildActivity(SignupActivity.class,
                new Intent(app(), SignupActivity.class).putExtra("isEditAccount", true)).setup().get();
        Spinner saved = (Spinner) edit.findViewById(R.id.cities);
        waitFor(() -> saved.getSelectedItem() instanceof CityInfo);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(51, ((CityInfo) saved.getSelectedItem()).id);
    }
}

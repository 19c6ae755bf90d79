/*
 * Robolectric checks of rules the signup and login screens rely on: the digit masks for date and
 * phone, the order of the state list behind the state spinner, and the session's save, edit and
 * logout cycle. They also cover the adapter that puts a prompt row before the states, and the
 * e-mail and blank-field checks. Extending AppTestCase gives each test a fresh API server and a
 * fresh Parse setup.
 */
package br.com.zalvolio.ame.utils;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import br.com.zalvolio.ame.AppTestCase;
import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.model.SignupInfo;
import br.com.zalvolio.ame.rest.model.UserData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UtilsRulesTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void maskLaysDigitsOverDateAndPhone() {
        EditText date = new EditText(context);
        // The mask works as a text watcher, so setText goes through it: 25121980 becomes
        // 25/12/1980.
        date.addTextChangedListener(Mask.insert("##/##/####", date));
        date.setText("25121980");
        assertEquals("25/12/1980", date.getText().toString());

        EditText phone = new EditText(context);
        phone.addTextChangedListener(Mask.insert("(##)#########", phone));
        // Only digits fill the # slots: the space, the dash and the trailing x are dropped, giving
        // (11)987654321.
        phone.setText("11 98765-4321x");
        assertEquals("(11)987654321", phone.getText().toString());
    }

    @Test
    public void statesFollowTheSignupSpinnerOrder() {
        // The keySet order is expected to run by state code, with 27 entries.
        ArrayList<String> codes = new ArrayList<>(StatesBrazil.getAllStates().keySet());
        assertEquals(27, codes.size());
        // autoSelecteState: AC is position 1, SP 25, TO 27 (position 0 is the prompt row)
        assertEquals("AC", codes.get(0));
        assertEquals("SP", codes.get(24));
        assertEquals("TO", codes.get(26));
        assertEquals("São Paulo", StatesBrazil.getAllStates().get("SP"));
    }

    @Test
    public void sessionIsEmptyThenSavedAndAnEditKeepsTheToken() {
        SessionManager session = SessionManager.instance();
        assertNull(session.getUserData(context));

        SignupInfo info = new SignupInfo();
        info.name = "Ana";
        info.email = "ana@example.com";
        info.city = 7;
        info.token = "tok-1";
        // A first save with edit false: the test expects position 25 to map to SP and the token to
        // be stored.
        session.saveUserData(context, info, 25, false);
        UserData saved = session.getUserData(context);
        assertEquals("Ana", saved.name);
        assertEquals("SP", saved.selectedStateName);
        assertEquals(25, saved.statePosition);
        assertEquals("tok-1", saved.token);

        info.name = "Ana Maria";
        info.token = null;
        // A save with edit true and a null token keeps the stored tok-1, while the name and the
        // state (position 1, AC) are replaced.
        session.saveUserData(context, info, 1, true);
        saved = session.getUserData(context);
        assertEquals("Ana Maria", saved.name);
        assertEquals("AC", saved.selectedStateName);
        assertEquals("tok-1", saved.token);

        session.logout(context);
        assertNull(session.getUserData(context));
    }

    @Test
    public void spinnerAdapterPutsThePromptRowFirst() {
        ArrayAdapter<String> states = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, Arrays.asList("Acre", "Bahia"));
        NothingSelectedSpinnerAdapter adapter = new NothingSelectedSpinnerAdapter(states, R.layout.contact_spinner_row_nothing_selected, context);
        // Two states plus the prompt give 3 rows. The prompt row has id -1, a null item and is
        // disabled, and the real rows shift by one, so position 1 is Acre with id 0.
        assertEquals(3, adapter.getCount());
        assertEquals(-1, adapter.getItemId(0));
        assertNull(adapter.getItem(0));
        assertFalse(adapter.isEnabled(0));
        assertEquals("Acre", adapter.getItem(1));
        assertEquals(0, adapter.getItemId(1));
        // The prompt row shows Estado, taken from its own layout, while the other rows come from
        // the wrapped adapter.
        assertEquals("Estado", ((TextView) adapter.getView(0, null, new FrameLayout(context))).getText().toString());
        assertEquals("Bahia", ((TextView) adapter.getView(2, null, new FrameLayout(context))).getText().toString());
    }

    @Test
    public void emailAndBlankFieldChecks() {
        assertTrue(Utils.isValidEmail("ana@example.com"));
        assertFalse(Utils.isValidEmail("ana@"));
        assertFalse(Utils.isValidEmail(""));
        EditText field = new EditText(context);
        // A field with only spaces counts as empty.
        field.setText("   ");
        assertTrue(Utils.isEmpty(field));
        field.setText("x");
        assertFalse(Utils.isEmpty(field));
    }
}

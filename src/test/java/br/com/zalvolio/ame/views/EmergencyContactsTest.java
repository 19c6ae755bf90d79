/*
 * Robolectric tests for emergency contacts, run against the server's stored "contacts". They cover
 * the register form's checks, in the order it reports them; creating, listing, editing and
 * deleting contacts; the emergency dialog opened from Sobre's menu, which emails and calls; and a
 * lost connection. register() fills the form, accepts the success dialog and builds the list
 * activity from the intent it starts, so later steps work on real rows. Tests change what the
 * server returns by editing the JsonObjects in api.stored directly.
 */
package br.com.zalvolio.ame.views;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import br.com.zalvolio.ame.AppTestCase;
import br.com.zalvolio.ame.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EmergencyContactsTest extends AppTestCase {

    /**
     * The category buttons are left untouched, so callers choose the category themselves.
     */
    private static void fill(RegisterNewContact screen, String name, String email, String phone, String message) {
        ((EditText) screen.findViewById(R.id.nameContact)).setText(name);
        ((EditText) screen.findViewById(R.id.emailContact)).setText(email);
        ((EditText) screen.findViewById(R.id.telefoneContact)).setText(phone);
        ((EditText) screen.findViewById(R.id.mensagemEmail)).setText(message);
    }

    /** Registers a contact through the form and follows the success dialog to the list. */
    private static EmergencyContacts register(String name, String email, int category) throws Exception {
        RegisterNewContact screen = Robolectric.setupActivity(RegisterNewContact.class);
        // The category is a button id, btFamilia or btAmigo, and it is clicked before the fields
        // are filled.
        screen.findViewById(category).performClick();
        fill(screen, name, email, "11988887777", "Preciso de ajuda");
        screen.findViewById(R.id.registerNewContact).performClick();
        waitForAlert("Seu contato foi registrado com sucesso.");
        clickPositive();
        // The positive button starts EmergencyContacts and finishes the form. The returned
        // activity is built from that same intent.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EmergencyContacts.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        return Robolectric.buildActivity(EmergencyContacts.class, next).setup().get();
    }

    private static RecyclerView list(EmergencyContacts screen) throws Exception {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.myList);
        // The wait is for at least one row, and the list is then laid out at 480 x 800 so that
        // rows can be read.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void newContactChecksItsFieldsInOrder() throws Exception {
        login();
        RegisterNewContact screen = Robolectric.setupActivity(RegisterNewContact.class);
        // Each step makes one more field valid, so each alert names the first field still failing.
        // "joao@" passes the required-field check but fails the format check, and the last step
        // lacks only the category.
        String[][] steps = {
                {"", "", "", "", "O campo nome é obrigatório."},
                {"João", "", "", "", "O campo e-mail é obrigatório."},
                {"João", "joao@", "", "", "Informe um e-mail válido."},
                {"João", "joao@example.com", "", "", "Campo telefone é obrigatório"},
                {"João", "joao@example.com", "11977776666", "", "Campo mensagem é obrigatório"},
                {"João", "joao@example.com", "11977776666", "Oi", "Escolha se o contato é amigo ou família"}};
        for (String[] step : steps) {
            fill(screen, step[0], step[1], step[2], step[3]);
            screen.findViewById(R.id.registerNewContact).performClick();
            waitForAlert(step[4]);
        }
        // The phone is reformatted as it is typed: 11977776666 becomes (11)977776666.
        assertEquals("(11)977776666", ((EditText) screen.findViewById(R.id.telefoneContact)).getText().toString());
    }

    @Test
    public void contactIsCreatedListedEditedAndDeleted() throws Exception {
        login();
        EmergencyContacts screen = register("Pedro Souza", "pedro@example.com", R.id.btFamilia);
        RecyclerView list = list(screen);
        assertEquals("Pedro Souza", ((TextView) list.getChildAt(0).findViewById(R.id.nameContact)).getText().toString());
        // The newest stored contact is the one just created. The same object later shows the
        // edited name and type, because the server updates it in place.
        JsonObject kept = api.stored("contacts").get(api.stored("contacts").size() - 1);
        assertEquals("family", kept.get("contact_type").getAsString());

        // edit: the form opens filled, and saving sends the changes
        list.getChildAt(0).findViewById(R.id.ic_edit).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        RegisterNewContact form = Robolectric.buildActivity(RegisterNewContact.class, edit).setup().get();
        assertEquals("Pedro Souza", ((EditText) form.findViewById(R.id.nameContact)).getText().toString());
        // The edit form preselects the category that was saved.
        assertTrue(form.findViewById(R.id.btFamilia).isSelected());
        form.findViewById(R.id.btAmigo).performClick();
        ((EditText) form.findViewById(R.id.nameContact)).setText("Pedro S.");
        form.findViewById(R.id.registerNewContact).performClick();
        waitForAlert("Seu contato foi registrado com sucesso.");
        assertEquals("Pedro S.", kept.get("name").getAsString());
        assertEquals("friend", kept.get("contact_type").getAsString());
        clickPositive();
        assertEquals(EmergencyContacts.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // delete, after the confirmation, the row tapped, though the list binds again meanwhile
        EmergencyContacts again = register("Lia", "lia@example.com", R.id.btAmigo);
        RecyclerView rows = list(again);
        assertEquals(2, rows.getAdapter().getItemCount());
        String tapped = ((TextView) rows.getChildAt(0).findViewById(R.id.nameContact)).getText().toString();
        rows.getChildAt(0).findViewById(R.id.ic_delete).performClick();
        // Rebinding and relaying the list between the tap and the confirmation checks that the
        // delete still removes the contact that was tapped, so the contact left must have another
        // name.
        rows.getAdapter().notifyDataSetChanged();
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        clickPositive();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        JsonObject left = api.stored("contacts").get(0);
        assertFalse(tapped.equals(left.get("name").getAsString()));

        // one the server holds without a category opens for editing with Família
        left.remove("contact_type");
        EmergencyContacts last = Robolectric.setupActivity(EmergencyContacts.class);
        list(last).getChildAt(0).findViewById(R.id.ic_edit).performClick();
        RegisterNewContact form2 = Robolectric.buildActivity(RegisterNewContact.class, shadowOf(last).getNextStartedActivity()).setup().get();
        assertEquals(left.get("name").getAsString(), ((EditText) form2.findViewById(R.id.nameContact)).getText().toString());
        assertTrue(form2.findViewById(R.id.btFamilia).isSelected());
    }

    @Test
    public void emergencyDialogCallsAndSendsTheMessage() throws Exception {
        login();
        register("Irmã", "irma@example.com", R.id.btFamilia);
        Sobre screen = Robolectric.setupActivity(Sobre.class);
        shadowOf(screen).clickMenuItem(R.id.callEmergency);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.myList);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        List<JsonObject> outbox = api.stored("outbox");
        int before = outbox.size();
        // The email button posts the contact's saved message to "outbox". The size taken before
        // finds the new entry.
        list.getChildAt(0).findViewById(R.id.email).performClick();
        waitFor(() -> outbox.size() == before + 1);
        assertEquals("Preciso de ajuda", outbox.get(before).get("message").getAsString());

        list.getChildAt(0).findViewById(R.id.ligar).performClick();
        // The call is started through the application, so its shadow is read and not the
        // activity's.
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The stored number gets +55 in front: "11988887777" becomes "tel:+5511988887777". The
        // dialog is closed once the call starts.
        assertEquals("tel:+5511988887777", call.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void contactListReportsALostConnection() throws Exception {
        login();
        // The server is stopped before the list loads, so the first request fails and the user
        // sees the connection alert.
        api.stop();
        Robolectric.setupActivity(EmergencyContacts.class);
        waitForAlert("Falha de conexão com a internet.");
    }
}

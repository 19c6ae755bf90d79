/*
 * Shows the user's emergency contacts with an edit icon and a delete icon on each row. Bind stores
 * the row index in each icon's tag, and the listeners read it back to find the item. Edit finishes
 * the current EmergencyContacts screen and opens RegisterNewContact with the contact's fields, the
 * session token and an edit flag as extras. Delete asks for confirmation and sends the removal
 * request. On success it drops the matching items from the shared list and redraws it; failures
 * are only logged.
 */
package br.com.zalvolio.ame.rest.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.DeleteEmergencyContactsResultVO;
import br.com.zalvolio.ame.rest.EmergencyContactsResultVO;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.rest.model.UserData;
import br.com.zalvolio.ame.utils.SessionManager;
import br.com.zalvolio.ame.views.EmergencyContacts;
import br.com.zalvolio.ame.views.RegisterNewContact;

import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EmergencyContactsRecyclerViewAdapter extends RecyclerView.Adapter<EmergencyContactsRecyclerViewAdapter.ListItemViewHolder> {

    /**
     * The caller's own list object, not a copy. Successful deletes remove from it in place, so the
     * caller sees the list shrink as well.
     */
    private List<EmergencyContactsResultVO.ResultsListItem> items;
    private Context context;
    private float scale = 0;
    /**
     * Last item bound or tapped. Listeners reread it from items by tag, and the delete flow copies
     * its id before the confirmation opens.
     */
    EmergencyContactsResultVO.ResultsListItem tema;

    public EmergencyContactsRecyclerViewAdapter(Context context, List<EmergencyContactsResultVO.ResultsListItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_emergency_contacts, viewGroup, false);
        return new ListItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int i) {
        tema = items.get(i);
        holder.nameContact.setText(tema.name);
        // Tags carry the row index for the listeners below. They stay valid only while items is
        // not reordered between the bind and the tap.
        holder.editContact.setTag(i);
        holder.deleteContact.setTag(i);

        holder.editContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                tema = items.get(position);
                int idContact = tema.id;
                String nameContact = tema.name;
                String mailContact = tema.email;
                String message = tema.message;
                String contact_type = tema.contact_type;
                String phoneContact = tema.phone;
                UserData ud = SessionManager.instance().getUserData(context);
                String token = ud.token;

                // Every field of the tapped contact is copied into extras, together with its id,
                // the session token and isEdit set to true.
                Intent it = new Intent(context, RegisterNewContact.class);
                it.putExtra("idContact", idContact);
                it.putExtra("nameContact", nameContact);
                it.putExtra("mailContact", mailContact);
                it.putExtra("message", message);
                it.putExtra("phoneContact", phoneContact);
                it.putExtra("contact_type", contact_type);
                it.putExtra("userToken", token);
                it.putExtra("isEdit", true);

                ((EmergencyContacts) context).finish();
                // EmergencyContacts is finished just before this. That cast needs context to be
                // that activity and throws ClassCastException for any other context. The form is
                // then started from the finishing activity.
                context.startActivity(it);

            }
        });

        holder.deleteContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                tema = items.get(position);
                // The id is kept at the tap, since a later bind moves tema while the dialog is open.
                final int idContact = tema.id;

                // Title, message and both buttons are set on the builder, and show() displays the
                // confirmation at once.
                new AlertDialog.Builder(context)
                        .setTitle("Deletar Contato")
                        .setMessage("Você realmente deseja deletar o contato?")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                UserData ud = SessionManager.instance().getUserData(context);
                                String token = ud.token;
                                // The delete request is sent only after the user confirms with
                                // Yes, for the contact whose row was tapped.
                                RestClient.instance().getService().removeEmergencyContacts(idContact, token, new Callback<DeleteEmergencyContactsResultVO>() {
                                    @Override
                                    public void success(DeleteEmergencyContactsResultVO deleteEmergencyContactsResultVO, Response response) {
                                        Log.d("result", "contato deletado");
                                        // The response carries the deleted id as a string in
                                        // data.id. Integer.valueOf turns it into an int to compare
                                        // with item ids and throws NumberFormatException if it is
                                        // not a decimal integer.
                                        int idDeletado = Integer.valueOf(deleteEmergencyContactsResultVO.data.id);

                                        // The iterator's remove allows deleting while looping.
                                        // Every item with that id is removed, and nothing changes
                                        // if none matches; for example, id 7 drops each entry
                                        // whose id is 7.
                                        for (Iterator<EmergencyContactsResultVO.ResultsListItem> iter = items.iterator(); iter.hasNext(); ) {
                                            if (iter.next().id == idDeletado) {
                                                iter.remove();
                                            }
                                        }
                                        // A full refresh is used because all rows after the
                                        // removed one shift position, and rebinding also gives
                                        // their icons the new indices as tags.
                                        EmergencyContactsRecyclerViewAdapter.this.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        // On failure the list is left untouched and the user gets
                                        // no message.
                                        Log.d("result", "contato NOT deletado");

                                    }
                                });
                            }
                        })

                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // No cancels without any request.
                                dialog.dismiss();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ListItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameContact;
        ImageView deleteContact;
        ImageView editContact;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            // Replaces the adapter's context with the row's context; the edit flow later casts it
            // to EmergencyContacts.
            context = itemView.getContext();
            nameContact = (TextView) itemView.findViewById(R.id.nameContact);
            deleteContact = (ImageView) itemView.findViewById(R.id.ic_delete);
            editContact = (ImageView) itemView.findViewById(R.id.ic_edit);

        }
    }
}

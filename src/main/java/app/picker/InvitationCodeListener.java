/*
 * Callback that receives a chosen InvitationCode through onInvitationCodeSelected.
 */
package app.picker;

import com.priratix.api.mall.store.bean.InvitationCode;

public interface InvitationCodeListener {
    void onInvitationCodeSelected(InvitationCode invitationCode);
}

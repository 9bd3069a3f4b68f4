/*
 * Drives Facebook login-or-invite from the game's native entry point. With no session, it starts
 * the Facebook login activity, and a cancelled login reports facebookLoginStatus(false). With an
 * open session, it shows an invite web dialog whose URL carries the invite title and message.
 * Cancelling that dialog reports facebookInviteStatus(false).
 */
package com.velvevia.slotaustralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.LoginActivity;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class FacebookTest extends GameHost {

    @Before
    public void noSession() {
        // The active session and the SDK's static context live in statics, so both are cleared to
        // keep one test's session out of the next.
        Session.setActiveSession(null);
        ReflectionHelpers.setStaticField(Session.class, "staticContext", null);
    }

    @Test
    public void cancelledLoginReportsFailure() {
        launch("google");
        JniBridgeCtrl.jniFbLoginOrInvite();
        idle();
        IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(List.of("facebookLoginStatus(false)"), GameLibrary.calls);
    }

    @Test
    public void openSessionShowsTheInviteDialog() {
        launch("google");
        // A token built from existing data opens a session without any login screen.
        Session.openActiveSessionWithAccessToken(activity,
                AccessToken.createFromExistingAccessToken("token", null, null, null, null), null);
        idle();
        assertTrue(JniBridgeCtrl.jniGetFacebookStatus());

        JniBridgeCtrl.jniFbLoginOrInvite();
        idle();
        WebDialog invite = (WebDialog) ShadowDialog.getLatestDialog();
        // The dialog's parameters are URL-encoded into its url field, so it is decoded before the
        // text checks.
        String url = Uri.decode(ReflectionHelpers.getField(invite, "url"));
        assertTrue(url, url.contains("Invite your friends") && url.contains("Come and spin the reels with me"));

        invite.cancel();
        idle();
        assertEquals(List.of("facebookInviteStatus(false)"), GameLibrary.calls);
    }
}

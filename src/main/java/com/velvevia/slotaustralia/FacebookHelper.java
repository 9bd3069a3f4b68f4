/*
 * Wraps the Facebook Session for the game. The constructor stores the activity and context in
 * static fields, so the most recent instance wins, and then creates a UiLifecycleHelper. The
 * hosting activity must forward its onActivityResult, onPause, onResume and onDestroy calls here.
 * Native code reaches LoginOrInvite through the static handler. LoginOrInvite shows an invite
 * dialog when the session is open and starts a login otherwise. Each result goes back to native
 * code through runOnGLThread on mContext, which must therefore be a Cocos2dxActivity.
 */
package com.velvevia.slotaustralia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FacebookHelper {

	private final static String TAG = "FacebookHelper";
	private Bundle mSavedInstanceState; 
    private static Activity mainAct;
    static Context mContext;
    private UiLifecycleHelper lifecycleHelper;
    
    private boolean mFacebookState = false;
    
    public FacebookHelper(Bundle savedInstanceState, Activity act, Context myContext){
    	mainAct = act;
    	mSavedInstanceState = savedInstanceState;
    	
    	mContext = myContext;
    	initFacebook();
    }
    
    /**
     * The no-argument Handler binds to the looper of the thread that first initializes this class,
     * and LoginOrInvite runs on that thread. The message contents are ignored; any message
     * triggers the call.
     */
    public static Handler mFbloginInviteHandler = new Handler() {

        public void handleMessage(Message msg) {
        	
        	LoginOrInvite();
        }

    };    
    
    public void  initFacebook() {

        // This callback only records whether the session is open. getFacebookStatus reads the
        // result, so the flag stays false until the callback first runs.
        lifecycleHelper = new UiLifecycleHelper(mainAct, new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                MyLog.v(TAG, "lifecycleHelper set up ok!");
			    if(state.isOpened()) {
			    	mFacebookState = true;
			    } else {
			    	mFacebookState = false;
			    }
            }
        });
        lifecycleHelper.onCreate(mSavedInstanceState);
    }
    
    public boolean getFacebookStatus() {

        return mFacebookState;
    }
    
    public static void LoginOrInvite() {

    	// Only an existing, opened active session leads to the invite dialog. A null or unopened
    	// session falls through to the login branch below.
    	if(Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {
    		//invite
    		WebDialog.RequestsDialogBuilder b = new WebDialog.RequestsDialogBuilder(mainAct, Session.getActiveSession())
    				.setTitle(mainAct.getString(R.string.invite_dialog_title))
    				.setMessage(mainAct.getString(R.string.invite_dialog_message))
    				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
    					@Override
    					public void onComplete(Bundle values, FacebookException error) {

    						MyLog.d(TAG, "onComplete");
    						// A non-null error reports a failed invite to native code. Otherwise
    						// it is reported as a success, whatever the values bundle holds.
    						if (error != null) {
    							MyLog.d(TAG, "error");
    				        	((Cocos2dxActivity)mContext).runOnGLThread(new Runnable() {

    				                @Override
    				                public void run() {

    									JniBridgeCtrl.facebookInviteStatus(false);
    				                    
    				                }
    				            });

    						} else {
    							MyLog.i(TAG, "invite  success Web dialog complete: " + values);
    				        	((Cocos2dxActivity)mContext).runOnGLThread(new Runnable() {

    				                @Override
    				                public void run() {

    									JniBridgeCtrl.facebookInviteStatus(true);

    				                }
    				            });
    						}
    					}
    				});
    		b.build().show();
    	} else {
    		//not open, login first
            Session.openActiveSession(mainAct, true, new Session.StatusCallback() {
                    @Override
                    public void call(Session session, SessionState state, Exception exception) {
            	        MyLog.v(TAG, "ensureOpenSession");                	
                        onLoginStateChanged(session, state, exception);
                    }
            });
    	}    

    }
    
    /**
     * Only opened and closed states are reported, as true and false respectively. Intermediate
     * states, such as while the session is still opening, send nothing to native code.
     */
    private static void onLoginStateChanged(final Session session, SessionState state, Exception exception) {
        if(state.isOpened()) {
            MyLog.i(TAG, "Facebook Logged in ok!");
        	((Cocos2dxActivity)mContext).runOnGLThread(new Runnable() {

                @Override
                public void run() {

					JniBridgeCtrl.facebookLoginStatus(true);
                    
                }
            });
        } 
        else if(state.isClosed()) {
            MyLog.i(TAG, "Facebook Logged failed!");
        	((Cocos2dxActivity)mContext).runOnGLThread(new Runnable() {

                @Override
                public void run() {

					JniBridgeCtrl.facebookLoginStatus(false);
                    
                }
            });
        }
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The login flow returns through the activity result, so the session cannot finish opening
        // unless this is forwarded.
        lifecycleHelper.onActivityResult(requestCode, resultCode, data);

    }
    protected void onDestroy() {
        lifecycleHelper.onDestroy();
    }
 
    protected void onPause() {
        lifecycleHelper.onPause();
        // Pairs with activateApp in onResume so the Facebook app-event logging sees when the app
        // is in the foreground.
        AppEventsLogger.deactivateApp(mainAct);
    }
 
    public void onResume() {
    	lifecycleHelper.onResume();
        AppEventsLogger.activateApp(mainAct);
    }
}

/*
 * Builds the custom action bar for a host activity and drives a slide-down family messenger panel
 * held in the drawer layout. In mode 0 it wires the drawer panel, panic and chat buttons, hands
 * the sent and failed callbacks to ZmApplication, and prepares show and hide translate animations;
 * in mode 1 it shows a back bar with the app icon. Showing the panel runs the show animation,
 * whose listener inflates the messenger view and fills the predefined-message list, so
 * messageInput, sendButton and predefList exist only after that. Sending saves a pending message
 * and flushes the outbox on a worker thread; the sent callback then clears the input, stores the
 * text as a custom message and hides the panel. Custom messages live in settings under
 * predefMessage as a JSON array of strings.
 */
package com.fenrinia.familysafety.ui.factory;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceActivity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.FamilyMessage;
import com.brarinix.fenrinia.api.notifications.MapDataHelper;
import com.brarinix.fenrinia.api.notifications.MessageOutbox;
import com.fenrinia.familysafety.adapters.PredefinedMessageAdapter;
import com.fenrinia.familysafety.adapters.items.PredefinedMessage;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public final class FamilyMessengerController {

    /**
     * Panel height in pixels, set from 250dp in initActionBar and shared by all instances; the
     * show slide starts this far above the resting place and the hide slide ends there.
     */
    private static int slideDistance;
    /**
     * Shared by every controller: while non-null, a send click resends it instead of building and
     * saving a new message, and SendDoneRunnable resets it to null.
     */
    static FamilyMessage pendingMessage = null;
    /**
     * Durations in milliseconds: the hide slide takes 200 and the bouncing show slide 600.
     */
    private static int hideDuration = 200;
    private static int showDuration = 600;
    Activity activity;
    FragmentActivity fragmentActivity;
    Context context;
    private View actionBarView;
    private MemberAdapter panel;
    private ActionBar actionBar;
    /**
     * 0 builds the main bar with drawer and messenger, 1 the back bar; any other value configures
     * nothing.
     */
    private int mode;
    /**
     * Tells which host field is set: 0 activity, 1 prefActivity, 2 fragmentActivity; initActionBar
     * and BackClickListener switch on it.
     */
    int activityType;
    LinearLayout messengerWrapper;
    DrawerLayout drawerLayout;
    ImageView chatButton;
    LinearLayout progressWrapper;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    private LinearLayout actionBarBack;
    PreferenceActivity prefActivity;
    public View.OnClickListener panicListener;
    private final String predefKey;
    private Settings settingsStore;
    /**
     * Refilled by loadPredefMessages with the four default texts followed by the stored custom
     * ones; savePredefMessage checks new text against it.
     */
    private ArrayList predefItems;
    ListView predefList;
    EditText messageInput;
    TextView sendButton;
    ProgressBar sendProgress;
    View.OnClickListener sendListener;
    private final Runnable sendDoneRunnable;
    private final Runnable sendFailedRunnable;
    /**
     * Set only in mode 0, from MapDataHelper.
     */
    MessageOutbox messengerApi;
    Toast toast;
    PredefinedMessageAdapter predefAdapter;
    /**
     * Null until the first show inflates the messenger stub; ShowAnimationListener checks it to
     * decide whether to inflate.
     */
    View importedView;

    /**
     * Binds an Activity host in mode 1 (back bar). If either argument is null nothing is bound,
     * mode and activityType stay 0 and no action bar is built.
     */
    public FamilyMessengerController(Activity hostActivity, Context appContext) {
        this.predefItems = new ArrayList();
        this.predefKey = "predefMessage";
        this.mode = 0;
        this.activityType = 0;
        // The listeners and callbacks are created before the null check, so these fields are set
        // even when no host is bound.
        this.panicListener = new PanicClickListener(this);
        this.sendListener = new SendClickListener(this);
        this.sendDoneRunnable = new SendDoneRunnable(this);
        this.sendFailedRunnable = new SendFailedRunnable(this);
        if (hostActivity != null && appContext != null) {
            this.activity = hostActivity;
            this.context = appContext;
            this.mode = 1;
            this.activityType = 0;
            this.actionBar = this.activity.getActionBar();
            this.initActionBar();
        }
    }

    /**
     * Binds a FragmentActivity host with the caller's mode and activityType 2; a null argument
     * leaves everything unconfigured, as in the other constructor.
     */
    public FamilyMessengerController(FragmentActivity hostActivity, Context appContext, int mode) {
        this.predefItems = new ArrayList();
        this.predefKey = "predefMessage";
        this.mode = 0;
        this.activityType = 0;
        this.panicListener = new PanicClickListener(this);
        this.sendListener = new SendClickListener(this);
        this.sendDoneRunnable = new SendDoneRunnable(this);
        this.sendFailedRunnable = new SendFailedRunnable(this);
        if (hostActivity != null && appContext != null) {
            this.fragmentActivity = hostActivity;
            this.context = appContext;
            this.mode = mode;
            this.activityType = 2;
            this.actionBar = this.fragmentActivity.getActionBar();
            this.initActionBar();
        }
    }

    /**
     * Does nothing without an action bar. The findViewById lookups below need the host's content
     * view to already hold drawer_layout and llProgressChat, because drawerLayout is used without
     * a null check further down.
     */
    private void initActionBar() {
        if (this.actionBar != null) {
            switch (this.mode) {
                case 0: {
                    if (this.activityType == 1) {
                        this.getClass().getName();
                        break;
                    }

                    Activity host;
                    if (this.activityType == 0) {
                        host = this.activity;
                        host.getApplication();
                    } else {
                        host = this.fragmentActivity;
                        host.getApplication();
                    }

                    // Gives the application this controller's send outcome callbacks, which reset
                    // the input and restore the send button.
                    ZmApplication.setMessageFailedTask(this.sendFailedRunnable);
                    ZmApplication.setMessageSentTask(this.sendDoneRunnable);
                    this.messengerApi = MapDataHelper.getInstance(this.context);
                    this.settingsStore = SettingsFactory.create(this.context);
                    // For example, at a screen density of 2.0, 250dp is 500 px, so the panel
                    // slides in from 500 px above.
                    slideDistance = GeneralHelper.dpToPx(250, this.context);
                    this.actionBar.setCustomView(R.layout.actionbar_main);
                    // Only the custom view is shown.
                    this.actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                    this.actionBarView = this.actionBar.getCustomView();
                    if (this.context != null) {
                        TextView panicButton;
                        ImageView drawerIndicator;
                        if (this.activityType == 0) {
                            this.drawerLayout = (DrawerLayout) this.activity.findViewById(R.id.drawer_layout);
                            this.progressWrapper = (LinearLayout) this.activity
                                    .findViewById(R.id.llProgressChat);
                            drawerIndicator = (ImageView) this.actionBarView.findViewById(R.id.ivIndicatorDrawer);
                            this.panel = new MemberAdapter(this.context,
                                    this.activity, this, this.drawerLayout, drawerIndicator);
                            panicButton = (TextView) this.actionBarView.findViewById(R.id.tvBtnPanic);
                        } else {
                            this.drawerLayout = (DrawerLayout) this.fragmentActivity
                                    .findViewById(R.id.drawer_layout);
                            this.progressWrapper = (LinearLayout) this.fragmentActivity
                                    .findViewById(R.id.llProgressChat);
                            drawerIndicator = (ImageView) this.actionBarView.findViewById(R.id.ivIndicatorDrawer);
                            this.panel = new MemberAdapter(this.context,
                                    this.fragmentActivity, this, this.drawerLayout, drawerIndicator);
                            panicButton = (TextView) this.actionBarView.findViewById(R.id.tvBtnPanic);
                        }

                        // The panic button is optional in the layout.
                        if (panicButton != null) {
                            panicButton.setOnClickListener(this.panicListener);
                        }
                    }

                    // Each animation is built once per controller; fillAfter keeps the panel at
                    // the end offset once the slide finishes.
                    if (this.showAnimation == null) {
                        this.showAnimation = new TranslateAnimation(0.0F, 0.0F,
                                slideDistance * -1, 0.0F);
                        this.showAnimation.setInterpolator(new BounceInterpolator());
                        this.showAnimation.setDuration(showDuration);
                        this.showAnimation.setFillAfter(true);
                    }

                    if (this.hideAnimation == null) {
                        this.hideAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F,
                                slideDistance * -1);
                        this.hideAnimation
                                .setInterpolator(new AccelerateDecelerateInterpolator());
                        this.hideAnimation.setDuration(hideDuration);
                        this.hideAnimation.setFillAfter(true);
                    }

                    // Looked up inside drawerLayout; without the wrapper the chat button gets no
                    // listener and showMessenger does nothing.
                    this.messengerWrapper = (LinearLayout) this.drawerLayout
                            .findViewById(R.id.llFamilyMessengerWrapper);
                    if (this.messengerWrapper != null) {
                        this.chatButton = (ImageView) this.actionBarView.findViewById(R.id.ivBtnChat);
                        this.chatButton.setOnClickListener(new ChatToggleClickListener(this));
                    }
                    break;
                }
                case 1: {
                    this.actionBar.setCustomView(R.layout.actionbar_back);
                    this.actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                    this.actionBarView = this.actionBar.getCustomView();
                    this.actionBarBack = (LinearLayout) this.actionBarView.findViewById(R.id.rlMain);
                    // A tap anywhere on the back row finishes the host through BackClickListener.
                    this.actionBarBack.setOnClickListener(new BackClickListener(this));
                    // Shows the application's own icon; setActionBarIcon can replace it later.
                    int iconRes = this.context.getApplicationInfo().icon;
                    Drawable icon = this.context.getResources().getDrawable(iconRes);
                    ImageView iconView = (ImageView) this.actionBarView.findViewById(R.id.ivMainIcon);
                    if (iconView != null) {
                        iconView.setImageDrawable(icon);
                    }
                }
            }

        }
    }

    public final boolean isMessengerShown() {
        // False when no wrapper was found, as well as when it is hidden.
        return this.messengerWrapper == null ? false : this.messengerWrapper.isShown();
    }

    public final void showMessenger() {
        // Does nothing until initActionBar has found the wrapper, chat button and spinner and
        // built the animation.
        if (this.messengerWrapper != null && this.chatButton != null && this.progressWrapper != null && this.showAnimation != null) {
            // An open drawer is closed first so the panel does not slide in under it.
            if (this.panel != null && this.panel.isDrawerOpen()) {
                this.panel.closeMenu();
            }

            // The placeholder spinner inside the panel; the listener removes it once the real
            // layout is inflated.
            ProgressBar pbBar = (ProgressBar) messengerWrapper.findViewById(R.id.pgBarFamilyMessenger);
            this.showAnimation.setAnimationListener(new ShowAnimationListener(this, pbBar));
            // Clears a running hide slide so the show starts from its own first frame.
            this.messengerWrapper.clearAnimation();
            this.messengerWrapper.startAnimation(this.showAnimation);
            this.messengerWrapper.requestFocus();
            // Focus ends on content_frame, which is taken from drawerLayout.
            FrameLayout contentFrame = (FrameLayout) this.drawerLayout.findViewById(R.id.content_frame);
            contentFrame.requestFocus();
        }

    }

    public final void hideMessenger() {
        // HideAnimationListener sets the wrapper to GONE and makes content_frame clickable once
        // the slide ends.
        if (this.messengerWrapper != null && this.hideAnimation != null) {
            this.messengerWrapper.startAnimation(this.hideAnimation);
            this.hideAnimation.setAnimationListener(new HideAnimationListener(this));
        }
    }

    final void setupPredefList() {
        // Does nothing before the first show has bound predefList and messageInput. Each call
        // installs a new adapter and a new item listener.
        if (this.predefList != null && this.messageInput != null) {
            ArrayList list = this.loadPredefMessages();
            this.predefAdapter = new PredefinedMessageAdapter(this.context, list);
            this.predefList.setAdapter(this.predefAdapter);
            this.predefList.setOnItemClickListener(new PredefItemClickListener(this, list));
        }

    }

    // Returns the row view if visible, otherwise builds it through the adapter.
    public static View getListItemView(int position, ListView listView) {
        // With firstVisible 3 and 5 children, rows 3 to 7 are on screen: position 5 returns child
        // 2, while position 9 is built by the adapter with no recycled view and is not attached to
        // the list.
        int firstVisible = listView.getFirstVisiblePosition();
        int childCount = listView.getChildCount();
        int lastVisible = childCount + firstVisible - 1;
        return position >= firstVisible && position <= lastVisible ? listView.getChildAt(position - firstVisible) : listView.getAdapter().getView(position, null, listView);
    }

    final void hideKeyboard() {
        // This needs messageInput, which exists only after the first show has finished.
        InputMethodManager inputManager = (InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.messageInput.getWindowToken(), 0);
    }

    protected final void sendMessage() {
        // One new thread per call; the outcome is not returned here.
        Thread syncThread = new Thread(new BackgroundSyncRunnable(this));
        syncThread.start();
    }

    /**
     * Clears and refills the controller's own predefItems and returns that same list, always with
     * the four defaults first and stored entries after them in stored order.
     */
    private ArrayList loadPredefMessages() {
        int count;
        int index;
        String stored = this.settingsStore.getValue("predefMessage");
        this.predefItems.clear();
        PredefinedMessage message1 = new PredefinedMessage(this.context.getResources().getString(R.string.messenger_default_1));
        this.predefItems.add(message1);
        PredefinedMessage message2 = new PredefinedMessage(this.context.getResources().getString(R.string.messenger_default_2));
        this.predefItems.add(message2);
        PredefinedMessage message3 = new PredefinedMessage(this.context.getResources().getString(R.string.messenger_default_3));
        this.predefItems.add(message3);
        PredefinedMessage message4 = new PredefinedMessage(this.context.getResources().getString(R.string.messenger_default_4));
        this.predefItems.add(message4);
        // Nothing stored yet, so only the defaults are returned.
        if (stored == null) {
            return this.predefItems;
        } else {
            try {
                JSONArray storedArray = new JSONArray(stored);
                count = storedArray.length();
                index = 0;
                while (index < count) {
                    // Empty stored strings are skipped.
                    if (!storedArray.getString(index).isEmpty()) {
                        PredefinedMessage savedMessage = new PredefinedMessage(storedArray.getString(index));
                        this.predefItems.add(savedMessage);
                    }
                    ++index;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return this.predefItems;
        }
    }

    // Stores the typed text among the last five custom messages unless it is already known.
    protected final void savePredefMessage() {
        // The text is read from the input, so this must run before the input is cleared;
        // SendDoneRunnable calls it first.
        if (this.messageInput != null) {
            String text = this.messageInput.getText().toString();
            ArrayList history = new ArrayList();

            try {
                String stored = this.settingsStore.getValue("predefMessage");
                JSONArray storedArray;
                if (stored == null) {
                    storedArray = new JSONArray();
                } else {
                    storedArray = new JSONArray(stored);
                }

                int count = storedArray.length();

                // Matching ignores case, so typing "Hi" stores nothing when "hi" is already saved;
                // history keeps the stored order.
                for (int i = 0; i < count; ++i) {
                    history.add(storedArray.get(i).toString());
                    if (text.equalsIgnoreCase(storedArray.get(i).toString())) {
                        return;
                    }
                }

                // predefItems also holds the defaults, so a default text is never stored; it
                // reflects the last loadPredefMessages call.
                Iterator iterator = this.predefItems.iterator();

                while (iterator.hasNext()) {
                    if (text.equalsIgnoreCase(((PredefinedMessage) iterator.next()).getText())) {
                        return;
                    }
                }

                // Caps the list at five: stored [a,b,c,d,e] plus new text f becomes [b,c,d,e,f].
                if (storedArray.length() >= 5) {
                    history.remove(0);
                }

                JSONArray updated = new JSONArray();
                int size = history.size();

                for (int j = 0; j < size; ++j) {
                    updated.put(((String) history.get(j)).toString());
                }

                updated.put(text);
                // Saved back as the JSON text of the array.
                this.settingsStore.setValue("predefMessage", updated.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public final View getActionBarView() {
        return this.actionBarView;
    }

    public final MemberAdapter getPanel() {
        return this.panel;
    }

    public final void setActionBarIcon(int iconRes) {
        Drawable drawable = this.context.getResources().getDrawable(iconRes);
        // The icon changes only in mode 1.
        if (drawable != null && this.mode == 1 && drawable != null) {
            ImageView iconView = (ImageView) this.actionBarView.findViewById(R.id.ivMainIcon);
            if (iconView != null) {
                iconView.setImageDrawable(drawable);
            }
        }

    }

    /**
     * In mode 1 it writes the string to tvTitle and, only if tvTitle exists, to
     * tvTitleWithSubTitle as well.
     */
    public final void setActionBarTitle(int titleRes) {
        if (this.context != null) {
            String title = this.context.getString(titleRes);
            if (title != null && this.mode == 1) {
                if (title == null) {
                    titleRes = this.context.getApplicationInfo().labelRes;
                    title = this.context.getString(titleRes);
                }

                TextView titleView = (TextView) this.actionBarView.findViewById(R.id.tvTitle);
                if (titleView != null) {
                    titleView.setText(title);
                    titleView = (TextView) this.actionBarView.findViewById(R.id.tvTitleWithSubTitle);
                    if (titleView != null) {
                        titleView.setText(title);
                    }
                }
            }

        }
    }

    /**
     * In mode 1 it puts the contact-selection text in tvSubTitle, hides tvTitle and shows llText;
     * if tvSubTitle is missing nothing changes.
     */
    public final void showContactsSubtitle() {
        if (this.context != null) {
            String subtitle = this.context.getString(R.string.select_contacts_sms);
            if (subtitle != null && this.mode == 1) {
                if (subtitle == null) {
                    int labelRes = this.context.getApplicationInfo().labelRes;
                    subtitle = this.context.getString(labelRes);
                }

                TextView textView = (TextView) this.actionBarView.findViewById(R.id.tvSubTitle);
                if (textView != null) {
                    textView.setText(subtitle);
                    textView = (TextView) this.actionBarView.findViewById(R.id.tvTitle);
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    }

                    LinearLayout textLayout = (LinearLayout) this.actionBarView.findViewById(R.id.llText);
                    if (textLayout != null) {
                        textLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }
}

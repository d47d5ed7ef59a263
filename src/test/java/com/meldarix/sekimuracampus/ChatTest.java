/*
 * Checks the school-fellow tab of the main screen and the chat screens it leads to by driving real
 * activities and reading back the intents, toasts and list rows they produce. Each test signs in
 * where it needs the chat client and then compares what a screen lists with what the chat client's
 * contact and group managers report. Contact and group names are unique per test so that leftovers
 * from one test cannot match another's checks. Helpers wait on the main looper for started intents
 * and toasts, so each check consumes the intent or toast it reads.
 */
package com.meldarix.sekimuracampus;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.meldarix.sekimuracampus.chatuidemo.ui.AddContactActivity;
import com.meldarix.sekimuracampus.chatuidemo.ui.GroupsActivity;
import com.meldarix.sekimuracampus.chatuidemo.ui.NewGroupActivity;
import com.meldarix.sekimuracampus.control.activity.FriendListActivity;
import com.meldarix.sekimuracampus.control.activity.NewsListActivity;
import com.meldarix.sekimuracampus.control.activity.qr.MipcaActivityCapture;
import com.meldarix.sekimuracampus.control.fragment.SchoolFellowFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 16 to 19: school-fellow tab, friend list, add contact, groups, conversation list. */
public class ChatTest extends AppTestCase {

    /**
     * Signing in first saves the user and logs the chat client in, which the tab needs. Checking
     * the radio button switches tabs, and the idle runs the fragment change that was posted to the
     * main looper.
     */
    private MainActivity fellowTab() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("isLoginEnter", true)).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_tab_fellow)).setChecked(true);
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * nextStarted pops the intent it returns, so the next call sees only the screen the next click
     * starts.
     */
    private static String opened(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return nextStarted(from).getComponent().getClassName();
    }

    /**
     * The popup is the application's latest one. An item click must both act and dismiss the
     * popup, which is checked on both sides.
     */
    private static void menuItem(MainActivity main, int item) {
        main.findViewById(R.id.iv_add_right).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(item).performClick();
        assertFalse(pop.isShowing());
    }

    /**
     * Each row is String.valueOf of its adapter item, so the list compares directly against the
     * chat client's string lists; a null item becomes "null".
     */
    private static List<String> rows(Activity activity, int listId) {
        ListAdapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(String.valueOf(adapter.getItem(i)));
        }
        return rows;
    }

    /** Presses a button of a screen whose clicks share one NoDoubleClickListener. */
    private static void press(Activity activity, int id) {
        // Moves the shadow clock past the shared listener's 1 s window, so a press right after an
        // earlier one is not dropped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(id).performClick();
    }

    @Test
    public void fellowTabButtonsAndMenuOpenTheirScreens() throws Exception {
        MainActivity main = fellowTab();
        assertEquals(GroupsActivity.class.getName(), opened(main, R.id.btn_group));
        assertEquals(NewsListActivity.class.getName(), opened(main, R.id.btn_msg));
        assertEquals(FriendListActivity.class.getName(), opened(main, R.id.btn_canst));

        // The menu items open screens as asserted here, regardless of their ids.
        menuItem(main, R.id.menu_pop_friend);
        assertEquals(NewGroupActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        menuItem(main, R.id.menu_pop_message);
        assertEquals(AddContactActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // scan: the camera is asked for; refused -> prompt, granted -> the scanner, whose text opens add contact
        menuItem(main, R.id.menu_pop_qr);
        // The camera is not granted at this point, so the screen requests it. Robolectric records
        // the request and starts a permission intent, which the next assert consumes.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(main).getAction());
        // The refusal is delivered straight to the callback instead of through the permission
        // intent.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有摄像头权限", toast());
        // Peek rather than pop: no scanner may have been started after the refusal, and the
        // permission intent was already taken.
        assertNull(shadowOf(main).peekNextStartedActivity());
        // Once the camera is granted, the next scan item skips the request and starts the scanner
        // at once.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        menuItem(main, R.id.menu_pop_qr);
        Intent scan = nextStarted(main);
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        assertTrue((scan.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Robolectric matches this result to the scanner's for-result start; the "result" extra
        // carries the scanned text on to add contact.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "tchat-scan"));
        Intent add = nextStarted(main);
        assertEquals(AddContactActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("tchat-scan", add.getStringExtra("searchName"));
    }

    @Test
    public void friendListShowsTheChatClientsContactsOrPromptsWhenSignedOut() throws Exception {
        // Built while still signed out, because the base class signs out before each test, so the
        // screen prompts and shows its empty view.
        FriendListActivity list = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        assertEquals("尚未登录聊天服务", toast());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_friend_empty).getVisibility());

        signIn();
        // The contact is added before the second screen is built, so its first load already
        // includes it.
        EMClient.getInstance().contactManager().addContact("tchat-f16", null);
        list = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        // Equality, not containment: the list must show the server's contacts in the same order.
        assertEquals(EMClient.getInstance().contactManager().getAllContactsFromServer(), rows(list, R.id.lv_friend_list));
        assertTrue(rows(list, R.id.lv_friend_list).contains("tchat-f16"));
    }

    @Test
    public void addContactPrefilledSendsRequestAndRefusesEmptyOrOwnName() throws Exception {
        signIn();
        // The friend list is built before the add screen so that its pause and resume later show
        // whether it reloads.
        ActivityController<FriendListActivity> friends = Robolectric.buildActivity(FriendListActivity.class).setup();
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class,
                new Intent(app(), AddContactActivity.class).putExtra("searchName", "tchat-c17")).setup().get();
        assertEquals("tchat-c17", ((EditText) add.findViewById(R.id.et_contact_name)).getText().toString());
        press(add, R.id.btn_add_contact);
        assertEquals("好友请求已发送", toast());
        // Only a request that was actually sent closes the add screen; the refused ones below
        // leave it open.
        assertTrue(add.isFinishing());
        friends.pause().resume();
        assertTrue(rows(friends.get(), R.id.lv_friend_list).contains("tchat-c17"));

        // The count taken here proves that neither refused press added a contact.
        int before = EMClient.getInstance().contactManager().getAllContactsFromServer().size();
        // Without a searchName extra the name field starts empty.
        add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        press(add, R.id.btn_add_contact);
        assertEquals("用户名不能为空", toast());
        ((EditText) add.findViewById(R.id.et_contact_name)).setText(USER);
        press(add, R.id.btn_add_contact);
        assertEquals("不能添加自己为好友", toast());
        assertFalse(add.isFinishing());
        assertEquals(before, EMClient.getInstance().contactManager().getAllContactsFromServer().size());
    }

    @Test
    public void newGroupCreatesAndClosesRefusesEmptyAndGroupsListsIt() throws Exception {
        signIn();
        // The groups list exists before the group is created; the pause and resume at 366 show it
        // reloads.
        ActivityController<GroupsActivity> groups = Robolectric.buildActivity(GroupsActivity.class).setup();
        NewGroupActivity create = Robolectric.buildActivity(NewGroupActivity.class).setup().get();
        // An empty name is refused and the screen stays open.
        press(create, R.id.btn_create_group);
        assertEquals("群组名称不能为空", toast());
        assertFalse(create.isFinishing());

        ((EditText) create.findViewById(R.id.et_group_name)).setText("tchat-g18");
        press(create, R.id.btn_create_group);
        assertEquals("群组已创建", toast());
        assertTrue(create.isFinishing());
        groups.pause().resume();
        List<String> names = new ArrayList<>();
        for (EMGroup g : EMClient.getInstance().groupManager().getAllGroups()) {
            names.add(g.getGroupName());
        }
        assertTrue(names.contains("tchat-g18"));
        // The rows must equal the chat client's groups in order, not just contain the new one.
        assertEquals(names, rows(groups.get(), R.id.lv_group_list));
    }

    @Test
    public void conversationListShowsContactsAndGroupsAndRefreshReloads() throws Exception {
        signIn();
        // Contact and group are created before the main screen, so its first conversation load
        // includes both.
        EMClient.getInstance().contactManager().addContact("tchat-c19", null);
        EMClient.getInstance().groupManager().createGroup("tchat-g19");
        MainActivity main = fellowTab();
        // One row per contact plus one per group; for example, 1 contact and 1 group give 2 rows.
        int count = EMClient.getInstance().contactManager().getAllContactsFromServer().size()
                + EMClient.getInstance().groupManager().getAllGroups().size();
        List<String> rows = conversations(main);
        assertEquals(count, rows.size());
        assertTrue(rows.contains("tchat-c19 单聊"));
        assertTrue(rows.contains("tchat-g19 群聊"));

        // A contact added after the load must not show until the fragment's refresh is called.
        EMClient.getInstance().contactManager().addContact("tchat-d19", null);
        assertFalse(conversations(main).contains("tchat-d19 单聊"));
        // The fellow fragment is found among the support manager's fragments by type, and only it
        // is refreshed.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SchoolFellowFragment) {
                ((SchoolFellowFragment) f).refresh();
            }
        }
        // Exactly one more row after the refresh, which is the new contact.
        assertEquals(count + 1, conversations(main).size());
        assertTrue(conversations(main).contains("tchat-d19 单聊"));
    }

    private static List<String> conversations(MainActivity main) {
        ListView list = main.findViewById(R.id.lv_conversation_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row; its two text views are
            // joined with a space, giving name then kind label.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + " "
                    + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        return rows;
    }
}

/*
 * Robolectric tests of the contact-center screen and the feedback form it opens, run against a
 * fresh stub ApiServer each time. They check the three-tab strip, the question list each tab
 * fetches, and how tapping a question inserts and removes its answer row. They also check the dial
 * intent for the service number, and that feedback reaches the server only once the form's checks
 * pass in order. The helpers find a tab's list by its fragment argument and lay the list out so
 * rows exist. They open the form from the intent the screen started, and submit while idling the
 * looper.
 */
package sybeto.huozhu.plugin_certification.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.huozhu.plugin_certification.TestServer.pass1s;
import static sybeto.huozhu.plugin_certification.TestServer.waitFor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;
import sybeto.huozhu.plugin_certification.R;
import sybeto.huozhu.plugin_certification.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ContactCenterActivityTest {
    /**
     * Started anew in setUp; its feedback list holds each form the app posted, in order.
     */
    private ApiServer server;
    private ContactCenterActivity center;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // setup() takes the activity through create, start and resume, so its tabs and fragments
        // exist before each test body.
        center = Robolectric.buildActivity(ContactCenterActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        shadowOf(center.getMainLooper()).idle(); // lets ButterKnife take clicks again
        server.stop();
    }

    private RecyclerView page(int tab) {
        // Matches on the fragment's "tab" argument rather than its place in the fragment manager;
        // a page not yet created ends in the AssertionError.
        for (Fragment fragment : center.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("tab") == tab) return ((QuesFragment) fragment).recyclerQues;
        }
        throw new AssertionError("no page " + tab);
    }

    /** Lays the list out and gives the row at the position as shown. */
    private RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Without measure and layout the RecyclerView has no child rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1800);
        return list.findViewHolderForAdapterPosition(position);
    }

    private String title(RecyclerView.ViewHolder row) {
        return ((TextView) row.itemView.findViewById(R.id.item_tv_content_ques)).getText().toString();
    }

    @Test
    public void tabsListEachTypesQuestionsAndATapTogglesTheAnswer() throws Exception {
        ViewGroup strip = (ViewGroup) center.tabLayout.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals("订单问题", ((TextView) strip.getChildAt(1).findViewById(R.id.news_title)).getText().toString());

        RecyclerView first = page(0);
        waitFor(() -> first.getAdapter().getItemCount() == 3); // two questions and the footer
        RecyclerView.ViewHolder row = row(first, 0);
        assertEquals("如何完成企业认证？", title(row));
        // Each tap follows pass1s so the click guard takes it; a tap within the guard's gap would
        // change nothing below.
        pass1s();
        row.itemView.performClick();
        // The answer comes in as one sub row at position 1, with view type 1: two questions, one
        // answer and the footer make 4.
        assertEquals(4, first.getAdapter().getItemCount());
        assertEquals(1, first.getAdapter().getItemViewType(1));
        // The arrow turned to 90 degrees marks the row as open.
        assertEquals(90f, row.itemView.findViewById(R.id.arrow).getRotation(), 0);
        WebView answer = row(first, 1).itemView.findViewById(R.id.textView);
        // Only the tail of the HTML given to loadDataWithBaseURL is compared.
        assertTrue(shadowOf(answer).getLastLoadDataWithBaseURL().data.endsWith("<b style=\"color:#1a73e8\">“提交认证”</b>。</p>"));
        pass1s();
        row.itemView.performClick();
        // The second tap removes the answer row, leaving 3 again.
        assertEquals(3, first.getAdapter().getItemCount());

        // Tapping the strip's second tab moves the pager, and that page's list arrives in a reply
        // of its own, hence the second wait.
        strip.getChildAt(1).performClick();
        assertEquals(1, center.viewPager.getCurrentItem());
        RecyclerView second = page(1);
        waitFor(() -> second.getAdapter().getItemCount() == 3);
        assertEquals("如何取消订单？", title(row(second, 0)));
    }

    @Test
    public void callOpensTheDialerOnTheServiceNumber() {
        center.llContactCustomer.performClick();
        // The tap shows a confirming dialog; only its positive button leads to the dialer.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work before the started activity is read.
        shadowOf(center.getMainLooper()).idle();
        Intent dial = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    private QuesTicklingActivity openFeedback() {
        pass1s();
        center.getRight_txt().performClick();
        Intent intent = shadowOf(center).getNextStartedActivity();
        assertEquals(QuesTicklingActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the very intent the screen started, so whatever extras it carries reach the
        // form.
        return Robolectric.buildActivity(QuesTicklingActivity.class, intent).setup().get();
    }

    private void submit(QuesTicklingActivity feedback) {
        feedback.feedSubmit.performClick();
        // Idling runs the click's looper work, so a toast or request is already issued when the
        // test checks.
        shadowOf(feedback.getMainLooper()).idle();
    }

    @Test
    public void feedbackIsSentWithItsTypeAndClosesTheForm() throws Exception {
        QuesTicklingActivity feedback = openFeedback();
        feedback.tvOrderFeed.setChecked(true);
        feedback.etContentFeed.setText("运费显示不对");
        feedback.etMobileFeed.setText("13800138000");
        submit(feedback);
        // The form finishes only after a successful reply, so this wait covers the whole round
        // trip.
        waitFor(feedback::isFinishing);
        Map<String, String> sent = server.feedback.get(0);
        // Checking the order-question box sends type "2".
        assertEquals("2", sent.get("type"));
        assertEquals("运费显示不对", sent.get("content"));
        assertEquals("13800138000", sent.get("mobile"));
    }

    @Test
    public void feedbackChecksRunInOrderAndTheCounterFollowsTheText() {
        QuesTicklingActivity feedback = openFeedback();
        // Each submit shows only the first failing check, so the fields are filled one at a time:
        // type, content, mobile, then the mobile's format.
        submit(feedback);
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        feedback.tvBaseFeed.setChecked(true);
        submit(feedback);
        assertEquals("请填写您宝贵的意见", ShadowToast.getTextOfLatestToast());
        feedback.etContentFeed.setText("太慢了");
        // Three characters of 100; the counter follows each text change, without a submit.
        assertEquals("3/100", feedback.cnt.getText().toString());
        submit(feedback);
        assertEquals("请填写您的手机号码", ShadowToast.getTextOfLatestToast());
        // Eleven digits but starting with 12, so the format check refuses it.
        feedback.etMobileFeed.setText("12800138000");
        submit(feedback);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // None of the failing submits reached the server.
        assertTrue(server.feedback.isEmpty());
    }
}

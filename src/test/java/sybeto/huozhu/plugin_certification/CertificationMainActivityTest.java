/*
 * End-to-end Robolectric tests for the certification page, run against the stub ApiServer with
 * ShadowNumericAddress configured. Each test opens the activity through open(), which waits for
 * the first record load. Server state changes either through TestServer.call on endpoints such as
 * enterpriseAtte, review and sign/done, or through the page itself. The page reloads only on an
 * EventBus_receive with push type "11", so pushReload posts one and waits for a new model object.
 * The chooser, album and camera helpers send results back through receiveResult, and assertions
 * read the page's fields and server.enterprise directly.
 */
package sybeto.huozhu.plugin_certification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.huozhu.plugin_certification.TestServer.pass1s;
import static sybeto.huozhu.plugin_certification.TestServer.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;
import sybeto.huozhu.core.model.EventBus_receive;
import sybeto.huozhu.core.net.AesCallBack;
import sybeto.huozhu.core.net.Api;
import sybeto.huozhu.ep.sign.SignActivity;
import sybeto.huozhu.plugin_certification.model.CertificationModel;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNumericAddress.class)
public class CertificationMainActivityTest {
    /**
     * Form for a submitted record whose license URL points at this server; several tests post it
     * to enterpriseAtte to reach the in-review state.
     */
    private static final String SUBMITTED = "enterprise_name=甲公司&license_num=N1&corporation=李四&license="
            + Api.BaseUrl + "license/old.png";
    private ApiServer server;
    private ActivityController<CertificationMainActivity> controller;
    private CertificationMainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        // controller is null when a test fails before open(), so only the server is stopped then.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    private void open() throws Exception {
        controller = Robolectric.buildActivity(CertificationMainActivity.class).setup();
        activity = controller.get();
        // model is null until the page's first load completes.
        waitFor(() -> activity.model != null);
    }

    /** Sets the record on the server as the operator would, then reloads by push. */
    private void review(String form) throws Exception {
        TestServer.call(Api.BaseUrl + "review", form);
        pushReload("11");
    }

    private void pushReload(String pushtype) throws Exception {
        // Compared by reference: every reload creates a new model object, so a changed reference
        // proves a reload even when the content is the same.
        CertificationModel before = activity.model;
        EventBus_receive event = new EventBus_receive();
        event.setPushtype(pushtype);
        EventBus.getDefault().post(event);
        waitFor(() -> activity.model != before);
    }

    private void clickComit() {
        pass1s();
        // Idling the main looper after the click runs posted work, such as dialogs, toasts and
        // requests started on the main thread, before the test asserts.
        activity.comit.performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    private String title() {
        return activity.getCenter_txt().getText().toString();
    }

    /** Taps the empty picture box and picks the chooser's item (0 album, 1 camera). */
    private Intent choose(int item) {
        pass1s();
        activity.upIv.performClick();
        shadowOf(activity.getMainLooper()).idle();
        // The chooser is the latest AlertDialog; getNextStartedActivityForResult also removes the
        // started intent, so later checks see only newer starts.
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(chooser).clickOnItem(item);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** The album returns the sample licence picture. */
    private void pickSample() throws Exception {
        Intent pick = choose(0);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Copying the sample into the cache gives a file: Uri the content resolver can open, since
        // BaseActivity copies from whatever Uri the album returns.
        File copy = new File(activity.getCacheDir(), "gallery.png");
        Files.copy(Paths.get("stubs/server/sample_licence.png"), copy.toPath());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(copy)));
    }

    /** Picks the sample from the album and waits for upload and OCR. */
    private void pickSampleFromAlbum() throws Exception {
        pickSample();
        // Waits for both steps, the upload URL and the OCR-filled name, before the test goes on.
        waitFor(() -> !activity.licenseUrl.isEmpty() && !activity.faren_name.getText().toString().isEmpty());
    }

    @Test
    public void pageFollowsEachStatusOfTheRecord() throws Exception {
        open();
        // With no record on the server, the page shows the initial title, a submit button and
        // editable fields.
        assertEquals("企业认证", title());
        assertEquals("提交认证", activity.comit.getText().toString());
        assertTrue(activity.company_name.isEnabled());

        // Once a submission exists, the reload shows it as in review: the button is hidden, the
        // fields are locked and they hold the server's values.
        TestServer.call(Api.BaseUrl + "enterpriseAtte", SUBMITTED);
        pushReload("11");
        assertEquals("认证中", title());
        assertEquals(View.GONE, activity.comit.getVisibility());
        assertFalse(activity.company_name.isEnabled());
        assertEquals("甲公司", activity.company_name.getText().toString());

        // The reason is encoded because it goes into a form string; a rejected record unlocks the
        // form, shows the reason and the arrow, and offers re-certification.
        review("status=2&refuse_reason=" + Uri.encode("照片模糊"));
        assertEquals("认证失败", title());
        assertEquals("重新认证", activity.comit.getText().toString());
        assertEquals("照片模糊", activity.cer_refuse_reason.getText().toString());
        assertEquals(View.VISIBLE, activity.cer_refuse_reason.getVisibility());
        assertTrue(activity.company_name.isEnabled());
        assertEquals(View.VISIBLE, activity.company_arrow.getVisibility());

        // An approved but unsigned record shows a sign button and reCommit, and keeps the fields
        // locked.
        review("status=1");
        assertEquals("待签约", title());
        assertEquals("立即签约", activity.comit.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reCommit).getVisibility());
        assertFalse(activity.register_num.isEnabled());

        // Marks the record signed; the reload hides reCommit and offers re-certification again.
        TestServer.call(Api.BaseUrl + "sign/done", null);
        pushReload("11");
        assertEquals("已签约", title());
        assertEquals("已签约", activity.tvSignStatus.getText().toString());
        assertEquals("重新认证", activity.comit.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.reCommit).getVisibility());
    }

    @Test
    public void onlyPushTypeElevenReloads() throws Exception {
        open();
        TestServer.call(Api.BaseUrl + "enterpriseAtte", SUBMITTED);
        CertificationModel before = activity.model;
        EventBus_receive other = new EventBus_receive();
        other.setPushtype("12");
        EventBus.getDefault().post(other);
        Thread.sleep(300);
        shadowOf(activity.getMainLooper()).idle();
        assertSame(before, activity.model);
        assertEquals("企业认证", title());

        pushReload("11");
        assertEquals("认证中", title());
    }

    @Test
    public void serverErrorIsToastedWithItsMessage() throws Exception {
        open();
        boolean[] failed = {false};
        // Posts straight to the upload endpoint with only license_num, so the server answers with
        // a non-200 code. The anonymous subclass supplies the concrete type AesCallBack needs, and
        // it flags onError.
        OkGo.<List<String>>post(CertificationApi.URL_UPLOAD_ZHIZHAO).params("license_num", "N1")
                .execute(new AesCallBack<List<String>>(activity, false) {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<List<String>> response) {
                        super.onError(response);
                        failed[0] = true;
                    }
                });
        waitFor(() -> failed[0]);
        // The toast text must be exactly the server's msg.
        assertEquals("缺少 enterprise_name", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitChecksEachFieldThenSendsAndShowsInReview() throws Exception {
        open();
        // Each click reports the first empty field in order: company name, licence number, legal
        // representative, then picture; filling one moves the message to the next.
        clickComit();
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        activity.company_name.setText("乙公司");
        clickComit();
        assertEquals("请输入营业执照注册号", ShadowToast.getTextOfLatestToast());
        activity.register_num.setText("N2");
        clickComit();
        assertEquals("请输入法人代表姓名", ShadowToast.getTextOfLatestToast());
        activity.faren_name.setText("王五");
        clickComit();
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());

        pickSampleFromAlbum();
        clickComit();
        // The confirm dialog comes from DiaUtils, and only its positive button sends the form.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "认证中".equals(title()));
        // A fresh submission is stored with status "3", which the page shows as in review, with
        // the fields locked.
        assertEquals("3", server.enterprise.get("status"));
        assertEquals("乙公司", server.enterprise.get("enterprise_name"));
        assertEquals(activity.licenseUrl, server.enterprise.get("license"));
        assertFalse(activity.faren_name.isEnabled());
    }

    @Test
    public void albumPictureIsUploadedAndOcrFillsOnlyEmptyFields() throws Exception {
        open();
        // A number filled in by hand must survive OCR, which fills only empty fields.
        activity.register_num.setText("自填号");
        pickSampleFromAlbum();
        // licenseUrl is BaseUrl plus the object key; the key must be under license/, and the bytes
        // served there must equal the picked file.
        String key = activity.licenseUrl.substring(Api.BaseUrl.length());
        assertTrue(key.startsWith("license/"));
        assertTrue(server.objects.containsKey(key));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/sample_licence.png")),
                new URL(activity.licenseUrl).openStream().readAllBytes());
        assertEquals("示例物流有限公司", activity.company_name.getText().toString());
        assertEquals("自填号", activity.register_num.getText().toString());
        assertEquals("张三", activity.faren_name.getText().toString());
        assertEquals(View.VISIBLE, activity.del.getVisibility());
    }

    @Test
    public void failedTokenRequestEndsTheProgress() throws Exception {
        open();
        // The server stops after the first load, so the upload token request fails; the progress
        // dialog must appear, then close, and licenseUrl must stay empty.
        server.stop();
        pickSample();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
        assertEquals("", activity.licenseUrl);
    }

    @Test
    public void cameraWritesThroughTheFileProviderAndHandsTheFileOn() throws Exception {
        open();
        // Item 1 starts the camera with a content Uri from the package's file provider.
        Intent capture = choose(1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("sybeto.huozhu.plugin_certification.fileprovider", output.getAuthority());
        // The test assumes the provider maps the cache directory, so the Uri's last segment names
        // the target file there; it writes the picture itself and returns RESULT_OK with no data,
        // as BaseActivity's camera branch expects.
        File photo = new File(activity.getCacheDir(), output.getLastPathSegment());
        Files.copy(Paths.get("stubs/server/sample_licence.png"), photo.toPath());
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        // filePath must be the file handed to chooseSuccess, and OCR must then fill the legal
        // representative's name.
        assertEquals(photo.getAbsolutePath(), activity.filePath);
        waitFor(() -> "张三".equals(activity.faren_name.getText().toString()));
    }

    @Test
    public void deletingThePictureReopensTheChooserAndBlocksSubmit() throws Exception {
        open();
        TestServer.call(Api.BaseUrl + "enterpriseAtte", SUBMITTED);
        // A rejected record keeps its picture, so the delete button is visible.
        review("status=2");
        assertEquals(View.VISIBLE, activity.del.getVisibility());
        // Deleting clears file and licenseUrl and hides the button; submit then asks for a
        // picture, and tapping the box opens the chooser again.
        activity.del.performClick();
        assertNull(activity.file);
        assertEquals("", activity.licenseUrl);
        assertEquals(View.GONE, activity.del.getVisibility());
        clickComit();
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_PICK, choose(0).getAction());
    }

    @Test
    public void reCommitUnlocksTheFormWithoutARequest() throws Exception {
        open();
        TestServer.call(Api.BaseUrl + "enterpriseAtte", SUBMITTED);
        review("status=1");
        CertificationModel before = activity.model;
        // reCommit unlocks the form and resets the title and button on the page alone.
        activity.findViewById(R.id.reCommit).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.reCommit).getVisibility());
        assertEquals("提交认证", activity.comit.getText().toString());
        assertEquals("企业认证", title());
        assertTrue(activity.company_name.isEnabled() && activity.register_num.isEnabled() && activity.faren_name.isEnabled());
        // After a pause, the same model object and the server's unchanged status "1" show that no
        // request or reload happened.
        Thread.sleep(200);
        shadowOf(activity.getMainLooper()).idle();
        assertSame(before, activity.model);
        assertEquals("1", server.enterprise.get("status"));
    }

    @Test
    public void signingOpensTheSignPageAndReloadsAsSigned() throws Exception {
        open();
        TestServer.call(Api.BaseUrl + "enterpriseAtte", SUBMITTED);
        review("status=1");
        // On an approved record the main button starts signing; the wait is needed because the
        // activity is started for a result some time after the click.
        clickComit();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The sign page must be started with this exact request code.
        assertEquals(291, started.requestCode);
        assertEquals(SignActivity.class.getName(), started.intent.getComponent().getClassName());

        ActivityController<SignActivity> signController = Robolectric.buildActivity(SignActivity.class, started.intent).setup();
        WebView page = (WebView) ((ViewGroup) signController.get().findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        // The sign page address is BaseUrl plus "sign?type=1".
        assertEquals(Api.BaseUrl + "sign?type=1", url);

        // the person taps 签署 on the page that the WebView shows
        String html = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
        // Pulls the href of the 签署 link from the served HTML; calling that address sets
        // has_protocol to "1" on the server.
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\">签署</a>").matcher(html);
        assertTrue(link.find());
        TestServer.call(link.group(1), null);
        assertEquals("1", server.enterprise.get("has_protocol"));

        // Back must finish the sign page; the test then returns RESULT_CANCELED, and the page
        // still reloads as signed, so the reload does not depend on the result code.
        signController.get().onBackPressed();
        assertTrue(signController.get().isFinishing());
        signController.pause().stop().destroy();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> "已签约".equals(title()));
        assertEquals("重新认证", activity.comit.getText().toString());
    }
}

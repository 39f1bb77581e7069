/*
 * Robolectric tests for the picture viewer and GlideHelper, run against the stub ApiServer that
 * TestServer starts before each test and stops after it. setUp stores the sample licence bytes
 * under the key pics/a.png, so the server serves that picture at BaseUrl plus the key. The tests
 * check three things. The main page's picture box opens BigPicActivity with one URL, and a tap
 * closes it. A URL list opens on the matching page with dots and no loop. GlideHelper can load a
 * resource into a view and save a served picture into the cache.
 */
package sybeto.huozhu.plugin_certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.huozhu.plugin_certification.TestServer.pass1s;
import static sybeto.huozhu.plugin_certification.TestServer.waitFor;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.ApiServer;
import sybeto.huozhu.core.net.Api;

@RunWith(RobolectricTestRunner.class)
public class BigPicAndGlideTest {
    private ApiServer server;
    private byte[] picture;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The path is relative to the working directory, so these tests must run from the module
        // root.
        picture = Files.readAllBytes(Paths.get("stubs/server/sample_licence.png"));
        server.objects.put("pics/a.png", picture);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void setLicencePictureOpensAlonePagedViewerThatATapCloses() throws Exception {
        // Stores a submitted record whose license URL points at the served picture, so the page
        // shows it on its first load.
        TestServer.call(Api.BaseUrl + "enterpriseAtte", "enterprise_name=甲&license_num=N&corporation=李&license="
                + Api.BaseUrl + "pics/a.png");
        ActivityController<CertificationMainActivity> mainController = Robolectric.buildActivity(CertificationMainActivity.class).setup();
        CertificationMainActivity main = mainController.get();
        // model is null until the first load finishes; waitFor polls until it is set.
        waitFor(() -> main.model != null);
        pass1s();
        main.upIv.performClick();
        // The picture tap starts the viewer without asking for a result; only that next started
        // intent is checked.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BigPicActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Api.BaseUrl + "pics/a.png", intent.getStringExtra(BigPicActivity.PIC));

        BigPicActivity viewer = Robolectric.buildActivity(BigPicActivity.class, intent).setup().get();
        ConvenientBanner<String> banner = viewer.convenientBanner;
        // A single URL yields one page, and the banner's second child, taken here as its dot row,
        // is hidden.
        assertEquals(1, banner.getViewPager().getAdapter().getCount());
        assertEquals(View.GONE, banner.getChildAt(1).getVisibility());
        // A tap on the photo must finish the viewer.
        viewer.findViewById(R.id.photo).performClick();
        assertTrue(viewer.isFinishing());
        // The main controller is not in a field tearDown knows, so it is destroyed here.
        mainController.pause().stop().destroy();
    }

    @Test
    public void picsListOpensOnTheMatchingPictureWithDotsAndNoLoop() {
        // "b" sits at index 1 of the list, so the banner must open on page 1, with the dots shown.
        Intent intent = new Intent().putExtra(BigPicActivity.PIC, "b")
                .putStringArrayListExtra(BigPicActivity.PICS, new ArrayList<>(Arrays.asList("a", "b", "c")));
        BigPicActivity viewer = Robolectric.buildActivity(BigPicActivity.class, intent).setup().get();
        ConvenientBanner<String> banner = viewer.convenientBanner;
        assertEquals(1, banner.getCurrentItem());
        assertEquals(3, banner.getViewPager().getAdapter().getCount());
        assertEquals(View.VISIBLE, banner.getChildAt(1).getVisibility());

        // A PIC missing from the list makes the viewer open on page 0.
        Intent unmatched = new Intent().putExtra(BigPicActivity.PIC, "x")
                .putStringArrayListExtra(BigPicActivity.PICS, new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals(0, Robolectric.buildActivity(BigPicActivity.class, unmatched).setup().get().convenientBanner.getCurrentItem());
    }

    @Test
    public void glideHelperShowsAndSavesServedPictures() throws Exception {
        BigPicActivity activity = Robolectric.buildActivity(BigPicActivity.class,
                new Intent().putExtra(BigPicActivity.PIC, Api.BaseUrl + "pics/a.png")).setup().get();
        // Fixed 48×48 layout params give the view a size, although it is never attached or laid
        // out.
        ImageView round = new ImageView(activity);
        round.setLayoutParams(new ViewGroup.LayoutParams(48, 48));
        GlideHelper.displayCricleImage(activity, R.drawable.plugin_certification_icon_ques_base, round);
        waitFor(() -> round.getDrawable() != null);

        // External storage is marked as mounted before saving, so downPic sees usable storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A one-element array lets the lambda hand back the saved file.
        File[] saved = new File[1];
        GlideHelper.downPic(activity, Api.BaseUrl + "pics/a.png", "licence", file -> saved[0] = file);
        waitFor(() -> saved[0] != null);
        // The saved picture must land at MyImg/<name>.jpg under the cache directory and be
        // non-empty.
        assertEquals(new File(activity.getCacheDir(), "MyImg/licence.jpg"), saved[0]);
        assertTrue(saved[0].length() > 0);
    }
}

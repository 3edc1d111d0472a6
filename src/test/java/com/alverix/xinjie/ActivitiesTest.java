/*
 * Robolectric tests of the activities tab and an activity page against the server from
 * ServerTestBase. The helpers drive the page: page launches it and waits for its web view to load
 * HTML; field finds a form EditText by its hint; tile and count read the image and video lists,
 * whose last tile is the add tile. addImage goes through PhotoPickerActivity and a faked camera
 * shot, addVideo through a gallery pick of a small file, and signedUp waits for the page to close
 * and returns the recorded sign-up. Tests call grant before any add that needs permissions.
 */
package com.alverix.xinjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alverix.xinjie.ui.activite.ActiviteDetailsActivity;
import com.alverix.xinjie.view.photopicker.PhotoPicker;
import com.alverix.xinjie.view.photopicker.PhotoPickerActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/** J13 the activities tab, J14 an activity's page: its sign-up form, image and video uploads, join. */
public class ActivitiesTest extends ServerTestBase {
    /**
     * Holds the video files that addVideo writes; it is removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void grant() {
        // Granted on the application's shadow so the permission checks pass; without it, tapping
        // add asks for permission, as the last test shows.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The page of activity id, once its form is built. */
    private ActiviteDetailsActivity page(int id) {
        ActiviteDetailsActivity a = launch(ActiviteDetailsActivity.class,
                ActiviteDetailsActivity.newIntent(App.getInstance(), ActiviteDetailsActivity.class, id));
        // A data load in the web view is the signal used here that the page's detail has arrived.
        waitUntil(() -> shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        return a;
    }

    private static EditText field(Activity a, String hint) {
        // Form fields are direct children of bottomLayout; the hint is compared as text, so a null
        // hint reads as "null" and never matches.
        ViewGroup form = a.findViewById(R.id.bottomLayout);
        for (int i = 0; i < form.getChildCount(); i++) {
            View v = form.getChildAt(i);
            if (v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint()))) return (EditText) v;
        }
        return null;
    }

    private static int count(Activity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    private static View tile(Activity a, int list, int pos) {
        // findViewByPosition returns null for a tile that is not laid out yet, which is why
        // callers wait.
        return ((RecyclerView) a.findViewById(list)).getLayoutManager().findViewByPosition(pos);
    }

    private void tapAdd(Activity a, int list) {
        // The add tile is the last position; the wait lets it be laid out before its image is
        // clicked.
        waitUntil(() -> tile(a, list, count(a, list) - 1) != null);
        // Toasts are reset so that a later assertion sees only the toast from this tap.
        ShadowToast.reset();
        tile(a, list, count(a, list) - 1).findViewById(R.id.img).performClick();
    }

    /** Add tile, the picker's camera tile, a picture taken; the page uploads it and shows it before the add tile. */
    private void addImage(ActiviteDetailsActivity a) throws IOException {
        int before = count(a, R.id.imageRecycler);
        tapAdd(a, R.id.imageRecycler);
        // Consumes the started intent, so later checks for a next one see only new starts.
        Intent toPicker = shadowOf(a).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = launch(PhotoPickerActivity.class, toPicker);
        waitUntil(() -> tile(picker, R.id.recyclerView, 0) != null);
        assertEquals(View.GONE, picker.findViewById(R.id.done).getVisibility()); // one photo, no preview: a tap chooses
        // Position 0 is the camera tile, because the picker shows the camera by default and lists
        // images after it.
        tile(picker, R.id.recyclerView, 0).performClick();
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the camera app writes the picture there
        File dir = picker.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Writes to the directory and file name the picker chose, taken from the Uri's last
        // segment, so the file exists when the page uploads it.
        try (OutputStream out = new FileOutputStream(new File(dir != null ? dir : picker.getCacheDir(), shot.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK without data; the picker relies on its own cameraFile.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(1, result.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS).size());
        // Hands the picker's result to the page as though the picker had returned.
        shadowOf(a).receiveResult(toPicker, shadowOf(picker).getResultCode(), result);
        waitUntil(() -> count(a, R.id.imageRecycler) == before + 1);
        waitUntil(() -> tile(a, R.id.imageRecycler, before) != null);
        // Example: when before is 1 (only the add tile), position 0 is now the picture with a
        // delete button, and position 1 is the new add tile without one.
        assertEquals(View.VISIBLE, tile(a, R.id.imageRecycler, before - 1).findViewById(R.id.delete).getVisibility());
        assertEquals(View.GONE, tile(a, R.id.imageRecycler, before).findViewById(R.id.delete).getVisibility());
        assertFalse(tile(a, R.id.imageRecycler, before - 1).findViewById(R.id.img).hasOnClickListeners()); // was the add tile
    }

    /** Add tile, a video chosen; the page compresses it through the stand-in, uploads it and shows its cover. */
    private void addVideo(ActiviteDetailsActivity a) throws IOException {
        int before = count(a, R.id.videoRecycler);
        tapAdd(a, R.id.videoRecycler);
        Intent toGallery = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, toGallery.getAction());
        File clip = new File(tmp.getRoot(), "clip" + before + ".mp4");
        try (OutputStream out = new FileOutputStream(clip)) {
            // A small file with an .mp4 name is enough to go through the page's video path.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // Returned as the gallery result, carrying a file Uri.
        shadowOf(a).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        waitUntil(() -> count(a, R.id.videoRecycler) == before + 1 && tile(a, R.id.videoRecycler, before) != null);
        assertFalse(tile(a, R.id.videoRecycler, before - 1).findViewById(R.id.img).hasOnClickListeners()); // was the add tile
        // pathvideos is static on the page class; index before - 1 is the entry just added,
        // because before counted the add tile.
        String cover = ActiviteDetailsActivity.pathvideos.get(before - 1).localUrl;
        // The cover path is the failure message if the check fails.
        assertTrue(cover, cover.endsWith("cover.jpg") && new File(cover).length() > 0);
    }

    private void join(Activity a, String refused) {
        ShadowToast.reset();
        a.findViewById(R.id.join).performClick();
        // The toast is reset before the click, so a stale refusal cannot pass.
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
    }

    /** The one sign-up the server recorded, checked for act_id, and its user_json as strict JSON. */
    private JSONObject signedUp(Activity a, String actId) throws Exception {
        // The page closes itself after a successful join.
        waitUntil(a::isFinishing);
        assertEquals("参加活动成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.signUps().size());
        Map<String, String> s = server.signUps().get(0);
        assertEquals(actId, s.get("act_id"));
        // Throws if user_json is not valid JSON.
        return new JSONObject(s.get("user_json"));
    }

    @Test
    public void activitiesTabListsPagesOnAndARowOpensItsPage() throws Exception {
        // setup takes the main activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.activite)).performClick();
        // The tab fragment is tagged with the radio button's id as a string.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.activite)) != null);
        View tab = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.activite)).getView();
        XRecyclerView list = tab.findViewById(R.id.recyclerView);
        // Waits for the first page's count of 11.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        assertTrue(texts(tab).contains("新街亲子绘画大赛"));
        // Scrolled to the end while offline, so the next-page request fails.
        offline(() -> list.scrollToPosition(10));
        dragUpAndDown(list); // a failed page is asked for again
        // A count of 13 shows that the retried page arrived.
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(12);
        waitUntil(() -> texts(tab).contains("志愿者招募日"));
        // After settling, the count is still 13, so the end of the list fetched nothing more.
        settle(200);
        assertEquals(13, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        waitUntil(() -> texts(tab).contains("社区读书分享会"));
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains("社区读书分享会")) list.getChildAt(i).performClick();
        ActiviteDetailsActivity p = next(main, ActiviteDetailsActivity.class);
        waitUntil(() -> field(p, "姓名") != null);
        String html = shadowOf((WebView) p.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("社区读书分享会"));
        // That page's form has a phone field and no image section.
        assertTrue(field(p, "电话") != null && !p.findViewById(R.id.imageLayout).isShown());
    }

    @Test
    public void filledFormWithTwoImagesAndAVideoJoinsAndClosesThePage() throws Exception {
        grant();
        ActiviteDetailsActivity a = page(1);
        String html = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("我眼中的新街"));
        String form = texts(a.findViewById(R.id.bottomLayout));
        assertTrue(form, form.contains("照片") && form.contains("视频"));
        field(a, "姓名").setText("小明");
        field(a, "电话").setText("13900000000");
        addImage(a);
        addImage(a);
        addVideo(a);
        a.findViewById(R.id.join).performClick();
        JSONObject json = signedUp(a, "1");
        // Uploads are served under files/ on the server and named in upload order.
        String files = server.url() + "files/";
        // Four keys: the two text fields plus 照片 and 视频.
        assertEquals(4, json.length());
        assertEquals("小明", json.getString("姓名"));
        assertEquals("13900000000", json.getString("电话"));
        // Multiple uploads are joined with |, in the order they were added.
        assertEquals(files + "upload1.jpg|" + files + "upload2.jpg", json.getString("照片"));
        assertEquals(files + "upload3.mp4", json.getString("视频"));
    }

    @Test
    public void joinRefusesAnEmptyFieldOrMissingUploadAndATextOnlyFormNeedsNone() throws Exception {
        grant();
        ActiviteDetailsActivity a = page(1);
        // Refusals come in this order: phone, name, photo, video, each appearing once the one
        // before it is satisfied.
        join(a, "请输入电话");
        field(a, "电话").setText("13900000000");
        join(a, "请输入姓名");
        field(a, "姓名").setText("小明");
        join(a, "请上传照片");
        addImage(a);
        join(a, "请上传视频");
        // Gives any late request time to arrive before checking that none was sent.
        settle(300);
        assertTrue(server.signUps().isEmpty());
        assertFalse(a.isFinishing());

        ActiviteDetailsActivity t = page(2);
        // Page 2 has a text-only form.
        assertFalse(t.findViewById(R.id.imageLayout).isShown() || t.findViewById(R.id.videoLayout).isShown());
        field(t, "姓名").setText("小红");
        field(t, "电话").setText("13700000000");
        t.findViewById(R.id.join).performClick();
        JSONObject json = signedUp(t, "2");
        assertEquals(2, json.length());
        assertEquals("小红", json.getString("姓名"));
        assertEquals("13700000000", json.getString("电话"));
        // Page 3 has no sign-up form, so its bottom layout is hidden.
        assertEquals(View.GONE, page(3).findViewById(R.id.bottomLayout).getVisibility());
    }

    @Test
    public void imageOnlyFormJoinsAfterAPageWithAVideoListWasOpen() throws Exception {
        grant();
        // A page with a video list is opened first; page 4 must still join without a video.
        page(1);
        ActiviteDetailsActivity a = page(4);
        field(a, "姓名").setText("小刚");
        addImage(a);
        a.findViewById(R.id.join).performClick();
        JSONObject json = signedUp(a, "4");
        assertEquals(2, json.length());
        // A single upload, so there is no | separator; the two keys are the name and 作品.
        assertEquals(server.url() + "files/upload1.jpg", json.getString("作品"));
    }

    @Test
    public void addingNeedsStoragePermissionStopsAtThreeAndDeleteRemovesOne() throws Exception {
        // With no grant yet, tapping add asks for storage permissions.
        ActiviteDetailsActivity a = page(1);
        tapAdd(a, R.id.imageRecycler);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Discards any started activity, so the null check below sees only what follows the
        // denial.
        shadowOf(a).getNextStartedActivityForResult();
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitUntil(() -> "请开启权限".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        grant();
        // Three images fill the list, so the next tap gives the limit toast.
        for (int i = 0; i < 3; i++) addImage(a);
        tapAdd(a, R.id.imageRecycler);
        assertEquals("最多只能上传3张图片", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3; i++) addVideo(a);
        tapAdd(a, R.id.videoRecycler);
        assertEquals("最多只能上传3段视频", ShadowToast.getTextOfLatestToast());
        // Neither limit tap started a picker or a gallery.
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // Deletes the second image, upload2, keeping upload1 and upload3.
        tile(a, R.id.imageRecycler, 1).findViewById(R.id.delete).performClick();
        waitUntil(() -> count(a, R.id.imageRecycler) == 3);
        // Deletes the first video, upload4.
        tile(a, R.id.videoRecycler, 0).findViewById(R.id.delete).performClick();
        waitUntil(() -> count(a, R.id.videoRecycler) == 3);
        // This image is the seventh upload in the test: three images, then three videos, then this
        // one.
        addImage(a);
        field(a, "姓名").setText("小明");
        field(a, "电话").setText("13900000000");
        a.findViewById(R.id.join).performClick();
        JSONObject json = signedUp(a, "1");
        String files = server.url() + "files/";
        // The order follows the list: upload1, upload3, then the new upload7.
        assertEquals(files + "upload1.jpg|" + files + "upload3.jpg|" + files + "upload7.jpg", json.getString("照片"));
        assertEquals(files + "upload5.mp4|" + files + "upload6.mp4", json.getString("视频"));
    }
}

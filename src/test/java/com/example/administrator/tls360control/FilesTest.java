/*
 * Drives the device file browser through the Files tab against the MmsDevice's data directory.
 * openFiles opens the main screen and keeps the grid of FileIconViews. names reads the labels in
 * grid order, and icon finds one by label or fails. open taps a folder and waits for its name to
 * leave the grid, which shows the folder's listing has replaced it. The tests cover the root
 * listing, opening folders, viewing images in the popup and deleting a marked file.
 */
package com.example.administrator.tls360control;

import static com.example.administrator.tls360control.LoginActivityTest.byText;
import static com.example.administrator.tls360control.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.example.administrator.stubs.MmsDevice;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The device file browser, through the Files tab against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    @Rule
    public final StandInDevice standIn = new StandInDevice();
    MmsDevice device;
    AndroidClientActivity main;
    GridLayout grid;

    @Before
    public void openFiles() throws Exception {
        device = standIn.device;
        main = MainScreenTest.openMain(device);
        main.findViewById(R.id.tab_files).performClick();
        grid = main.findViewById(R.id.fileGrid);
    }


    List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) names.add(((FileIconView) grid.getChildAt(i)).getText());
        return names;
    }

    FileIconView icon(String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((FileIconView) grid.getChildAt(i)).getText().equals(name)) return (FileIconView) grid.getChildAt(i);
        }
        // Throwing keeps a missing label from surfacing later as a NullPointerException.
        throw new AssertionError("no icon " + name);
    }

    void open(String name) throws Exception {
        icon(name).performClick();
        // This only works for a folder that holds no entry with its own name.
        waitFor(() -> !names().contains(name), 5000);
    }

    Drawable shownImage() {
        return ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.llImage)).getDrawable();
    }

    @Test
    public void rootListingThenAFolder() throws Exception {
        // The root lists exactly the two projects, in this order.
        assertEquals(List.of("Project_01", "Project_02"), names());
        open("Project_01");
        assertTrue(names().containsAll(List.of("Image", "Photo", "Pos")));
    }

    @Test
    public void imageAndPhotoOpenInThePopupAndNextChangesIt() throws Exception {
        for (String button : new String[]{"Photo", "Gray image"}) {
            FileIconView project = icon("Project_01");
            // Two back-to-back taps count as a double click, which opens the operations dialog for
            // the folder instead of entering it.
            project.performClick();
            project.performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof FileOperationsView, 5000);
            Dialog ops = ShadowDialog.getLatestDialog();
            assertEquals("Project_01", ((FileOperationsView) ops).m_folder_name.getText().toString());
            byText(ops.getWindow().getDecorView(), button).performClick();
            // Waits for a dialog other than the operations one with an image set. The loop leaves
            // the Gray image popup showing.
            waitFor(() -> ShadowDialog.getLatestDialog() != ops && shownImage() != null, 10000);
        }
        Drawable first = shownImage();
        assertNotNull(((BitmapDrawable) first).getBitmap());
        ShadowDialog.getLatestDialog().findViewById(R.id.nextimage).performClick();
        // Both waits compare Drawable identity against the first image shown.
        waitFor(() -> shownImage() != first, 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.previmage).performClick();
        waitFor(() -> shownImage() != first, 10000);
    }

    @Test
    public void deletingAMarkedFileRemovesItOnTheDeviceAndFromTheGrid() throws Exception {
        open("Project_01");
        open("Pos");
        String name = names().get(0);
        // Maps the grid entry to its file under the device's data directory.
        File onDevice = new File(device.getDataDir(), "Project_01/Pos/" + name);
        assertTrue(onDevice.exists());
        // A long press enters marking mode and shows the delete button.
        icon(name).performLongClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_fileDelete).getVisibility());
        icon(name).performClick();
        // A tap in marking mode marks the icon, seen as getNeedRemoveView becoming non-null.
        waitFor(() -> icon(name).getNeedRemoveView() != null, 5000);
        main.findViewById(R.id.btn_fileDelete).performClick();
        // Checked right after the click: the file is gone from disk and from the grid, while the
        // other entries stay.
        assertFalse(onDevice.exists());
        assertFalse(names().contains(name));
        assertFalse(names().isEmpty());
    }
}

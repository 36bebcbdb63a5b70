/*
 * Checks ActivityTextDocViewer and TextReader on text, .docx, .doc, CSV and unsupported files
 * opened through ACTION_VIEW. write() puts bytes in the files directory. open() starts the viewer,
 * waits for its loaderThread, then drains the main looper so the results posted back are on
 * screen. docx() and zipWithout() build minimal zip archives, with and without word/document.xml.
 * The tests cover text shown directly, a .doc handed to an installed editor as a content URI to a
 * temporary copy, and an unsupported type returning to MainActivity. The last test calls
 * TextReader.read directly for each type rule.
 */
package com.beltalor.file_viewer.txt_doc_csv;

import static java.nio.charset.StandardCharsets.UTF_16LE;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.beltalor.main.MainActivity;

import app.ads.FileOps;
import app.textdoc.TextReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J34: text and Word files opened from a VIEW intent. */
@RunWith(RobolectricTestRunner.class)
public class TextDocViewerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes into the app's private files directory, so each test gets a fresh file that
     * Uri.fromFile can point to.
     */
    private File write(String name, byte[] bytes) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private ActivityTextDocViewer open(File file, String mime) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), mime);
        ActivityTextDocViewer viewer = Robolectric.buildActivity(ActivityTextDocViewer.class, intent).setup().get();
        // The file is read off the main thread. The test waits up to 30 s for that thread, then
        // drains the looper so its posted UI updates run.
        viewer.loaderThread.join(30_000);
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    /**
     * The archive holds only the content-types entry and word/document.xml, which is enough for
     * TextReader.read to extract the text.
     */
    private static byte[] docx(String documentXml) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("[Content_Types].xml"));
            zip.write("<Types/>".getBytes(UTF_8));
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            zip.write(documentXml.getBytes(UTF_8));
        }
        return bytes.toByteArray();
    }

    @Test
    public void showsTextFile() throws Exception {
        ActivityTextDocViewer viewer = open(write("notes.txt", "first line\nsecond line".getBytes(UTF_8)), "text/plain");

        assertEquals("notes.txt", viewer.toolbar.getTitle().toString());
        assertEquals("first line\nsecond line", viewer.textView.getText().toString());
        // The progress bar is hidden once loading ends, as checked here after the loader thread
        // has been joined.
        assertEquals(View.GONE, viewer.progressBar.getVisibility());
    }

    @Test
    public void showsDocxText() throws Exception {
        // Runs inside one w:p are joined with nothing between them, paragraphs are separated by
        // "\n", w:tab becomes "\t", and "&amp;" is decoded to "&".
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
                + "<w:p><w:r><w:t xml:space=\"preserve\">Hello </w:t></w:r><w:r><w:t>world</w:t></w:r></w:p>"
                + "<w:p><w:r><w:t>Tom &amp; Jerry</w:t><w:tab/><w:t>end</w:t></w:r></w:p>"
                + "</w:body></w:document>";
        ActivityTextDocViewer viewer = open(write("letter.docx", docx(xml)), TextReader.DOCX);

        // Worked result: "Hello " + "world", a newline, then "Tom & Jerry" + tab + "end".
        assertEquals("Hello world\nTom & Jerry\tend", viewer.textView.getText().toString());
    }

    @Test
    public void handsWordFileToDocsEditorWhenInstalled() throws Exception {
        // The PackageInfo and its ApplicationInfo carry the same package name so the shadow
        // package manager registers one consistent app.
        PackageInfo docs = new PackageInfo();
        docs.packageName = "com.google.android.apps.docs.editors.docs";
        docs.applicationInfo = new ApplicationInfo();
        docs.applicationInfo.packageName = docs.packageName;
        shadowOf(app.getPackageManager()).installPackage(docs);
        ComponentName editor = new ComponentName(docs.packageName, docs.packageName + ".Open");
        // The filter accepts VIEW with the default category for the DOC MIME type, so that
        // component resolves for the viewer's intent.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(TextReader.DOC);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(editor);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(editor, filter);
        // UTF-16LE text is used so the file bytes can be compared exactly with the temporary copy
        // later.
        byte[] content = "Quarterly report".getBytes(UTF_16LE);

        ActivityTextDocViewer viewer = open(write("report.doc", content), TextReader.DOC);

        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(editor, started.getComponent());
        assertEquals(FileOps.getFileUri(viewer, viewer.tempFile), started.getData());
        assertEquals("content", started.getData().getScheme());
        // The read grant is needed because the editor is another app opening a content URI it does
        // not own.
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(content, Files.readAllBytes(viewer.tempFile.toPath()));
        // startTime is set when the file is handed to the editor.
        assertTrue(viewer.startTime > 0);
        // When an editor takes the file, the viewer shows no text itself.
        assertEquals("", viewer.textView.getText().toString());
    }

    @Test
    public void typeItCannotShowClosesViewer() throws Exception {
        // A MIME type the viewer cannot show: it finishes and returns to MainActivity.
        ActivityTextDocViewer viewer = open(write("photo.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'}), "image/png");

        assertTrue(viewer.isFinishing());
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // assertEquals checks that REORDER_TO_FRONT is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, started.getFlags());
    }

    @Test
    public void readerRulesPerType() throws Exception {
        Uri csv = Uri.fromFile(write("a.csv", "a,b\n1,2\n".getBytes(UTF_8)));
        // CSV is returned byte for byte, including the trailing newline.
        assertEquals("a,b\n1,2\n", TextReader.read(app, csv, "text/csv"));

        // A .doc: 8-bit and UTF-16LE text runs between binary bytes; runs under 4 characters drop.
        ByteArrayOutputStream doc = new ByteArrayOutputStream();
        // The leading bytes form no run of 4 or more printable characters, so they produce no
        // text.
        doc.write(new byte[]{(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, 1, 2});
        doc.write("Plain title".getBytes(UTF_8));
        // "xy" is a run of 2 characters, under the 4-character minimum, so it is dropped.
        doc.write(new byte[]{0, 0, 5, 'x', 'y', 7});
        // In UTF-16LE each character is followed by a 0 byte, so this run is read as wide text.
        doc.write("Wide body text".getBytes(UTF_16LE));
        doc.write(new byte[]{0, 0, (byte) 0xFF});
        Uri docUri = Uri.fromFile(write("old.doc", doc.toByteArray()));
        // The two runs that survive are joined with "\n", in file order.
        assertEquals("Plain title\nWide body text", TextReader.read(app, docUri, TextReader.DOC));

        // A zip without word/document.xml is not accepted as .docx, so read returns null rather
        // than empty text.
        Uri notWord = Uri.fromFile(write("fake.docx", zipWithout()));
        assertNull(TextReader.read(app, notWord, TextReader.DOCX));
        assertNull(TextReader.read(app, csv, "application/pdf"));
        // An unsupported MIME type and a null MIME type both make read return null.
        assertNull(TextReader.read(app, csv, null));
    }

    private static byte[] zipWithout() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("word/styles.xml"));
            zip.write("<w:styles/>".getBytes(UTF_8));
        }
        return bytes.toByteArray();
    }
}

package com.pelraro.zhsc.host;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Environment;
import android.provider.MediaStore;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

/**
 * Host configuration: the device's picture store, which Robolectric lacks (a provider under
 * MediaStore's authority). It keeps what is inserted and answers queries with it; a row inserted
 * without a file gets one under the device's external storage: the file the camera is to write (as a
 * screen inserts before it starts the camera), or for a download its name in the Download folder.
 * It keeps each row's bytes in that file, opened for reading or writing through its uri.
 */
public class DeviceMedia extends ContentProvider {
	static final String[] COLUMNS = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME };
	private final List<Object[]> rows = new ArrayList<Object[]>();

	/** Registers the store and puts pictures into it: small solid squares, one colour each; returns their files. */
	public static List<String> install(Application app, int pictures) {
		Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
		List<String> paths = new ArrayList<String>();
		for (int i = 1; i <= pictures; i++) {
			File file = new File(Environment.getExternalStorageDirectory(), "DCIM/pic" + i + ".png");
			file.getParentFile().mkdirs();
			BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.setColor(Color.getHSBColor(i / 7f, 0.6f, 0.9f));
			g.fillRect(0, 0, 64, 48);
			g.dispose();
			try {
				ImageIO.write(image, "png", file);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
			values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
			app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			paths.add(file.getAbsolutePath());
		}
		return paths;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = rows.isEmpty() ? 1 : (Long) rows.get(rows.size() - 1)[0] + 1;
		String data = values.getAsString(MediaStore.Images.Media.DATA);
		if (data == null) {
			data = new File(Environment.getExternalStorageDirectory(), uri.getPath().contains("downloads")
					? "Download/" + values.getAsString(MediaStore.Downloads.DISPLAY_NAME) : "DCIM/Camera/IMG_" + id + ".jpg").getAbsolutePath();
			new File(data).getParentFile().mkdirs();
		}
		rows.add(new Object[] { id, data, values.containsKey(MediaStore.Images.Media.DISPLAY_NAME)
				? values.getAsString(MediaStore.Images.Media.DISPLAY_NAME) : new File(data).getName() });
		return ContentUris.withAppendedId(uri, id);
	}

	/** The rows of the table, or the one row its uri names; all columns when no projection is given. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		String[] columns = projection == null ? COLUMNS : projection;
		MatrixCursor cursor = new MatrixCursor(columns);
		for (Object[] row : find(uri)) {
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				int c = Arrays.asList(COLUMNS).indexOf(columns[i]);
				values[i] = c < 0 ? null : row[c];
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		List<Object[]> found = find(uri);
		if (found.size() != 1) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(new File((String) found.get(0)[1]), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		List<Object[]> gone = find(uri);
		rows.removeAll(gone);
		return gone.size();
	}

	private List<Object[]> find(Uri uri) {
		List<Object[]> found = new ArrayList<Object[]>();
		String last = uri.getLastPathSegment();
		for (Object[] row : rows) {
			if (!last.matches("\\d+") || row[0].equals(Long.parseLong(last))) {
				found.add(row);
			}
		}
		return found;
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}

/*
 * Serves package archive files from the cache's updates folder to other apps as read-only content.
 * openFile and query both resolve the URI through getUpdateFile, which maps the last path segment
 * to a file inside that folder. insert, update and delete change nothing and report no rows or a
 * null URI, and getType returns the package archive type for any URI.
 */
package com.mirelio.fvm_mobile;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.text.TextChecks;

import java.io.File;
import java.io.FileNotFoundException;

public final class UpdateFileProvider extends ContentProvider {
   public static final int providerMarker;

   static {
      providerMarker = 0;
   }

   // Maps the URI's last segment to an existing file in the cache's updates folder, or null.
   public final File getUpdateFile(Uri uri) {
      String name = uri.getLastPathSegment();
      // A name containing a slash is refused here, and a name for which
      // TextChecks.contains reports .. is refused next. Together these keep the lookup from
      // leaving the updates folder.
      if (name != null && name.indexOf('/', 0) < 0) {
         if (TextChecks.contains(name, "..")) {
            return null;
         }

         Context context = this.getContext();
         if (context != null) {
            File file = new File(new File(context.getCacheDir(), "updates"), name);
            // Only existing regular files are returned; a directory or a missing name gives null.
            if (file.isFile()) {
               return file;
            }
         }
      }

      return null;
   }

   @Override
   public final int delete(Uri uri, String selection, String[] selectionArgs) {
      return 0;
   }

   @Override
   public final String getType(Uri uri) {
      return "application/vnd.android.package-archive";
   }

   @Override
   public final Uri insert(Uri uri, ContentValues values) {
      return null;
   }

   @Override
   public final boolean onCreate() {
      return true;
   }

   @Override
   public final ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
      // Any mode other than exactly r, such as w or rw, raises SecurityException before the file
      // is looked up.
      if (mode.equals("r")) {
         File file = this.getUpdateFile(uri);
         if (file == null) {
            throw new FileNotFoundException(uri.toString());
         } else {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
         }
      } else {
         throw new SecurityException("read only");
      }
   }

   @Override
   public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      File file = this.getUpdateFile(uri);
      if (file == null) {
         return null;
      } else {
         // Projection, selection and sort order are ignored; the cursor always has one row with
         // the file name and its length in bytes under the display name and size columns.
         MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name", "_size"});
         Object[] row = new Object[2];
         row[0] = file.getName();
         row[1] = file.length();
         cursor.addRow(row);
         return cursor;
      }
   }

   @Override
   public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      return 0;
   }
}

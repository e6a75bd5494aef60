/*
 * Turns a file entry into a screen that shows it. launchFileViewer picks an in-app screen by type
 * (3D viewer, text viewer, image gallery or a no-preview project screen) and attaches the file and
 * project id. openLocalFile hands a file on disk to any installed app through ACTION_VIEW.
 * getFileTypeForExtension and getMimeType derive types from names, and getFileIcon picks a
 * drawable from similar type checks. openProjectFile and openFileInContext prepare the list and
 * project before handing off to launchFileViewer.
 */
package com.briverel.files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.briverel.R;
import com.briverel.activities.DetailActivity;
import com.briverel.activities.HoopsViewerActivity;
import com.briverel.activities.ImageViewActivity;
import com.briverel.activities.NoPreviewSupportedActivity;
import com.briverel.activities.TextViewerActivity;
import com.briverel.models.Project;
import com.briverel.views.util.UiUtils;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileOpener
{
  public static final String TAG = FileOpener.class.getSimpleName();

  private static Intent createImageIntent(Activity activity, List<com.briverel.models.File> files)
  {
    Intent intent = new Intent(activity, ImageViewActivity.class);
    if (files != null)
      intent.putParcelableArrayListExtra("list_of_files", (ArrayList)files);
    return intent;
  }

  private static Intent createProjectIntent(Activity activity, Project project)
  {
    Intent intent = new Intent(activity, NoPreviewSupportedActivity.class);
    intent.putExtra("com.briverel.models.project", project);
    return intent;
  }

  private static Intent createTextIntent(Activity activity)
  {
    return new Intent(activity, TextViewerActivity.class);
  }

  /**
   * Returns null after showing the too-large alert, so callers must treat null as nothing to
   * start. 15728640 equals 15 × 1024 × 1024.
   */
  private static Intent createViewerIntent(Activity activity, com.briverel.models.File file, Project project)
  {
    Intent intent = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    {
      // findMainFile may give null, and then the file itself is measured.
      com.briverel.models.File mainFile = file.findMainFile();
      if (mainFile == null)
        mainFile = file;
      // The limit is compared against getSize() of the main file, not of the file passed in.
      if (mainFile.getSize() < 15728640)
        intent = new Intent(activity, HoopsViewerActivity.class);
      else
        UiUtils.showAlertDialog(activity, R.string.file_too_large_title, R.string.file_too_large_body);
    }
    else
    {
      // Older devices cannot run the 3D viewer
      intent = createProjectIntent(activity, project);
      // Unlike the size check above, this branch always returns an intent, and the flag rides on
      // the no-preview intent.
      intent.putExtra("isFileTooOld", true);
    }
    return intent;
  }

  /**
   * The first matching check wins, so an image that also has a main file gets the image icon. The
   * text icon comes from comparing getFileType with the TXT and DOC MIME strings, which are what
   * getFileTypeForExtension returns for txt and doc names. Anything unmatched keeps the blank
   * icon.
   */
  public static Drawable getFileIcon(com.briverel.models.File file, Context context)
  {
    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_file_blank);
    if (file.isImage())
      drawable = context.getResources().getDrawable(R.drawable.icon_file_image);
    else if (file.hasMainFile())
      drawable = context.getResources().getDrawable(R.drawable.icon_file_3d);
    else if (FileType.HSF.getValue().equals(file.getFileType()))
      drawable = context.getResources().getDrawable(R.drawable.icon_file_3d);
    else if ((DocumentMimeType.TXT.getValue().equals(file.getFileType())) || (DocumentMimeType.DOC.getValue().equals(file.getFileType())))
      drawable = context.getResources().getDrawable(R.drawable.icon_file_text);
    return drawable;
  }

  public static String getFileTypeForExtension(String fileName)
  {
    String fileType = null;
    // Takes the last dot-separated piece: "Model.HSF" gives "HSF", which is lowered to "hsf" and
    // mapped to FileType.HSF's value. A name without a dot is used whole, so "readme" falls
    // through to "". A name made only of dots splits to an empty array, which makes the index -1
    // and throws ArrayIndexOutOfBoundsException.
    String[] parts = fileName.split("\\.");
    String extension = parts[(-1 + parts.length)];
    if (extension != null)
    {
      String lowerExtension = extension.toLowerCase(Locale.US);
      if (lowerExtension.equals(FileExtension.HSF.getValue()))
        fileType = FileType.HSF.getValue();
      else if (lowerExtension.equalsIgnoreCase(FileExtension.JPEG1.getValue()))
        fileType = FileType.JPEG.getValue();
      else if (lowerExtension.equalsIgnoreCase(FileExtension.JPEG2.getValue()))
        fileType = FileType.JPEG.getValue();
      else if (lowerExtension.equalsIgnoreCase(FileExtension.JPEG3.getValue()))
        fileType = FileType.JPEG.getValue();
      else if (lowerExtension.equalsIgnoreCase(FileExtension.JPEG4.getValue()))
        fileType = FileType.JPEG.getValue();
      else if (lowerExtension.equalsIgnoreCase(FileExtension.TIFF1.getValue()))
        fileType = FileType.TIFF.getValue();
      else if (lowerExtension.equalsIgnoreCase(FileExtension.TIFF2.getValue()))
        fileType = FileType.TIFF.getValue();
      else if (lowerExtension.equalsIgnoreCase(FileExtension.PNG1.getValue()))
        fileType = FileType.PNG.getValue();
      else if (lowerExtension.equalsIgnoreCase(FileExtension.PNG2.getValue()))
        fileType = FileType.PNG.getValue();
      else if (lowerExtension.equalsIgnoreCase(FileExtension.GIF1.getValue()))
        fileType = FileType.GIF.getValue();
      else if (lowerExtension.equalsIgnoreCase(FileExtension.GIF2.getValue()))
        fileType = FileType.GIF.getValue();
      else if (lowerExtension.equalsIgnoreCase(FileExtension.GIF3.getValue()))
        fileType = FileType.GIF.getValue();
      else if (lowerExtension.equalsIgnoreCase(FileExtension.GIF4.getValue()))
        fileType = FileType.GIF.getValue();
      else if (lowerExtension.equalsIgnoreCase(DocumentExtension.TXT.getValue()))
        fileType = DocumentMimeType.TXT.getValue();
      else if (lowerExtension.equalsIgnoreCase(DocumentExtension.DOC.getValue()))
        fileType = DocumentMimeType.DOC.getValue();
      else
        fileType = "";
    }
    // Unrecognised extensions come back as an empty string rather than null.
    return fileType;
  }

  /**
   * Tries three sources in turn and moves on whenever the previous one gives null or "":
   * MimeTypeMap by extension, then URLConnection's name-based guess, then
   * application/octet-stream. The result is therefore never null or empty.
   */
  public static String getMimeType(String path)
  {
    String mimeType = null;
    String extension = MimeTypeMap.getFileExtensionFromUrl(path);
    if (extension != null)
      mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    if ((mimeType == null) || (mimeType.contentEquals("")))
      mimeType = URLConnection.guessContentTypeFromName(path);
    if ((mimeType == null) || (mimeType.contentEquals("")))
      mimeType = "application/octet-stream";
    return mimeType;
  }

  private static boolean hasActivityFor(Activity activity, Intent intent)
  {
    // True when at least one installed activity matches the intent's action, data and type.
    return activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
  }

  /**
   * A null getFileType() starts nothing. 3D checks come first, so a 3D file or main-file entry opens
   * in the viewer even if it is also an image. File and project id are added to whichever intent
   * was built.
   */
  public static void launchFileViewer(Activity activity, com.briverel.models.File file, List<com.briverel.models.File> files, Project project, int projectId)
  {
    Log.d(TAG, "Open file: " + file.getName() + " " + file.getFileType());
    Intent intent = null;
    if (file.getFileType() != null)
    {
      // Every type not matched here, including unrecognised ones, goes to the no-preview project
      // screen.
      if ((file.getFileType().equals(FileType.HSF.getValue())) || (file.hasMainFile()) || (file.isViewable3d()))
        intent = createViewerIntent(activity, file, project);
      else if (file.getFileType().equals(FileType.TXT.getValue()))
        intent = createTextIntent(activity);
      else if (file.isImage())
        intent = createImageIntent(activity, files);
      else
        intent = createProjectIntent(activity, project);
    }
    // Also null when createViewerIntent refused an oversized file; its alert is then the only
    // feedback.
    if (intent != null)
    {
      intent.putExtra("com.briverel.models.file", file);
      intent.putExtra("project_id", projectId);
      activity.startActivity(intent);
    }
  }

  public static void openFileInContext(Activity activity, com.briverel.models.File file, List<com.briverel.models.File> files, int filePosition)
  {
    Project project;
    // A DetailActivity supplies its own project. Anywhere else, a new Project gets filePosition as
    // its id, and filePosition is also passed on as the project_id extra.
    if ((activity instanceof DetailActivity))
      project = ((DetailActivity)activity).getProject();
    else {
      project = new Project();
      project.setId(filePosition);
    }
    launchFileViewer(activity, file, files, project, filePosition);
  }

  public static void openLocalFile(Activity activity, String path, File file)
  {
    Uri uri = Uri.fromFile(file);
    String mimeType = getMimeType(path);
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    if (mimeType.equals("application/octet-stream"))
      intent.setDataAndType(uri, "*/*");
    else
    {
      intent.setDataAndType(uri, mimeType);
      if (!hasActivityFor(activity, intent))
        intent.setDataAndType(uri, "*/*");
    }
    activity.startActivity(intent);
  }

  public static void openProjectFile(Activity activity, com.briverel.models.File file, int projectId)
  {
    List<com.briverel.models.File> files = null;
    // Only an image gets a one-element ArrayList, which satisfies the cast in createImageIntent;
    // other files pass null, so no list extra is added.
    if (file.isImage())
    {
      files = new ArrayList<>();
      files.add(file);
    }
    openFileInContext(activity, file, files, projectId);
  }
}

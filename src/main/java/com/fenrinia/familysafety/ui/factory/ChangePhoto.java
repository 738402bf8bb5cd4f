package com.fenrinia.familysafety.ui.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.MediaColumns;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.image.BitmapUtils;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

import java.io.IOException;

/**
 * The child views come from a layout. initPhotoPicker looks them up by id, so it must run after
 * inflation.
 */
public class ChangePhoto extends RelativeLayout {

	/**
	 * Target edge in pixels used to choose the subsampling for gallery images.
	 */
	protected final int MAX_IMAGE_DIMENSION = 100; // pixels

	// widget fields
	protected Bitmap photoBitmap;
	protected Resources resources;
	protected Context context;
	protected ImageView photoView;
	protected LinearLayout takePictureLayout;
	protected LinearLayout selectPhotoLayout;

	protected Activity hostActivity;
	protected Handler handler;

	public ChangePhoto(Context context) {
		super(context);
		this.context = context;
	}

	public ChangePhoto(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Initializes the photo picker
	 * 
	 * @param device
	 *            The device whose photo is shown
	 */
	public final void initPhotoPicker(Device device, Activity activity, ImageView sourceProfileImageView) {
		// A no-argument Handler needs a Looper on the calling thread.
		handler = new Handler();
		resources = getResources();
		hostActivity = activity;
		photoView = (ImageView) findViewById(R.id.imgProfilePhoto);
		takePictureLayout = (LinearLayout) this.findViewById(R.id.llTakePicture);
		selectPhotoLayout = (LinearLayout) this.findViewById(R.id.llSelectPhoto);

		// An existing image view's drawable wins over the device photo. If both are null, the
		// layout's default image stays.
		if (sourceProfileImageView != null) {
			photoView.setImageDrawable(sourceProfileImageView.getDrawable());
		} else if (device != null) {
			Bitmap bitmap = device.getPhotoBitmap(context);
			showBitmap(bitmap);
		}

		// add listener to take a picture
		takePictureLayout.setOnClickListener(new TakePictureClickListener(this));

		// add listener to select a picture
		selectPhotoLayout.setOnClickListener(new SelectPhotoClickListener(this));
	}

	private void showBitmap(Bitmap bitmap) {
		// checks if bitmap is not null and resize it
		if (bitmap != null) {
			// Camera and gallery results also pass through this same resize before display.
			int imageCrop = 100;
			bitmap = BitmapUtils.resize(bitmap, imageCrop);
			// show resized image into image view
			photoView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Method to open exifinterface associated to path
	 * 
	 * @param path
	 *            File path
	 * @return Exif interface, or null if it cannot be read
	 */
	private static ExifInterface openExif(String path) {
		// Returns null instead of throwing, so the caller treats an unreadable file as a failed
		// pick.
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return exif;
	}

	/**
	 * Show a dialog to perform action after selecting an image from the library
	 */
	private void showGalleryDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog)).create();
		alertDialog.setMessage(context.getString(R.string.images_device_library));
		alertDialog.setTitle(context.getString(R.string.image_gallery));
		alertDialog.setCancelable(true);

		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.ok), new GalleryDialogClickListener(this));

		alertDialog.show();
	}

	public final Bitmap getBitmap() {
		return photoBitmap;
	}


	/**
	 * This method is used for processing the picked or taken pictures.
	 * 
	 * @param requestCode
	 *            If request == 101, the picture comes from the camera. If
	 *            request == 102, the picture was selected from the gallery
	 * @param resultCode
	 *            If result code is 0, nothing has happened
	 * @param data
	 */
	public final void handleResult(final int requestCode, final int resultCode, final Intent data) {

		// A cancelled pick leaves photoBitmap unchanged.
		if (resultCode == Activity.RESULT_CANCELED)
			return;

		switch (requestCode) {
		// The camera returns its picture in the "data" extra. If data or its extras are null, the
		// exception is caught and the gallery dialog is shown.
		case 101:
			try {
				Bundle extras = data.getExtras();

				Bitmap photoBitmap = (Bitmap) extras.get("data");

				if (photoBitmap != null) {
					photoBitmap = GeneralHelper.cropToSquare(photoBitmap);

					// show cropped image into image view
					showBitmap(photoBitmap);
				}

				// This is assigned even when null, so a result without a thumbnail clears an
				// earlier pick.
				this.photoBitmap = photoBitmap;
			} catch (Exception ex) {
				showGalleryDialog();
			}

			break;
		case 102:
			Bitmap bitmap = null;
			try {
				// If data is null, bitmap stays null and photoBitmap is cleared below.
				if (data != null) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					String photoPath = "";

					Uri dataUri = data.getData();
					if (dataUri != null) {
						String scheme = dataUri.getScheme();
						// content URIs are resolved to a file path through MediaColumns.DATA. Any
						// other scheme uses the URI path as is.
						if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
							String[] filePathColumn = { MediaColumns.DATA };
							Cursor cursor = context.getContentResolver().query(dataUri, filePathColumn, null, null, null);
							try {
								cursor.moveToFirst();
								photoPath = cursor.getString(0);
							} finally {
								cursor.close();
							}
						} else {
							photoPath = dataUri.getPath();
						}
					}

					if (photoPath == null) {
						showGalleryDialog();
					} else {
						ExifInterface exif = openExif(photoPath);
						if (exif == null) {
							showGalleryDialog();
						} else {
							// This first pass reads only the dimensions and allocates no pixels.
							options.inJustDecodeBounds = true;

							BitmapFactory.decodeFile(photoPath, options);
							int originalHeight = options.outHeight;
							int originalWidth = options.outWidth;
							int sampleSize = 1;
							if (originalHeight > MAX_IMAGE_DIMENSION || originalWidth > MAX_IMAGE_DIMENSION) {
								// Example: a 4000x3000 image gives 30 and 40, so the sample size
								// is 30. BitmapFactory rounds that down to 16, which decodes to
								// about 250x187.
								final int heightRatio = Math.round((float) originalHeight / (float) MAX_IMAGE_DIMENSION);
								final int widthRatio = Math.round((float) originalWidth / (float) MAX_IMAGE_DIMENSION);

								// Choose the smallest ratio as inSampleSize value, this will guarantee a final image
								// with both dimensions larger than or equal to the requested height and width.
								sampleSize = (heightRatio < widthRatio) ? heightRatio : widthRatio;
							}
							options.inSampleSize = sampleSize;
							options.inJustDecodeBounds = false;
							bitmap = BitmapFactory.decodeFile(photoPath, options);

							// Rotation happens before the square crop, so the crop is taken from
							// the upright image.
							int orientation = GeneralHelper.getExifRotation(exif);

							if (orientation > 0) {
								Matrix matrix = new Matrix();
								matrix.setRotate(orientation);
								bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
							}

							bitmap = GeneralHelper.cropToSquare(bitmap);
							showBitmap(bitmap);
						}
					}
				}

				this.photoBitmap = bitmap;
			} catch (Exception ex) {
				showGalleryDialog();
				return;
			}
			break;
		default:
			break;
		}
	}

}

/*
 * Static helpers for the app, covering regex checks of email and password text, conversion between
 * Base64 strings and Bitmaps, downscaling and circular cropping, a circular reveal toggle, date
 * strings and day counts against dates held by AppConfig, and hour totals read from Realm through
 * RealmDB. The hour methods getHorasLaboral and getHorasEducacion first sum per-topic hours over
 * Laboral or Educacion records. They then add a floor from getHorasCertificacion, which looks at
 * the other certifications flagged isPerfil. The day-counting methods parse "yyyy-MM-dd" strings
 * into local-midnight calendars and divide millisecond differences into whole days. The class
 * keeps no mutable state; only the three constants are shared.
 */
package com.evbevia.certipro.utils;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.evbevia.certipro.R;
import com.evbevia.certipro.models.Certificacion;
import com.evbevia.certipro.models.Educacion;
import com.evbevia.certipro.models.GivingBack;
import com.evbevia.certipro.models.Laboral;

import io.codetail.animation.ViewAnimationUtils;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    private static final String PATTERN_EMAIL = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Password rule: three lookaheads require at least one digit, one lowercase and one uppercase
     * letter, and the length must be 8 to 50. "Abcdefg1" passes; "abcdefg1" fails because it has
     * no uppercase letter.
     */
    private static final String PATTERN_PASS = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,50})";
    /**
     * Request code handed to the Play Services error dialog, so the activity's onActivityResult
     * can tell that dialog's result apart.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * The pattern is compiled on every call, and matches() must cover the whole string, so
     * surrounding spaces make it fail. A null argument throws NullPointerException from
     * Pattern.matcher.
     */
    public static boolean validateEmail(String email){
        Pattern pattern = Pattern.compile(PATTERN_EMAIL);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static boolean validatePass(String pass){
        Pattern pattern = Pattern.compile(PATTERN_PASS);
        Matcher matcher = pattern.matcher(pass);
        return matcher.matches();
    }

    /**
     * Convert string to bitmap
     */
    public static Bitmap getBitmapImage(String imageString) {
        try {
            // A null string becomes an empty byte array, which decodes to no image. Malformed
            // Base64 makes Base64.decode throw IllegalArgumentException, and the catch turns that
            // into null. Bytes that are not an image make decodeByteArray return null.
            byte[] encodeByte = Base64.decode(imageString != null ? imageString.getBytes() : new byte[0], Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * The bitmap passed in is recycled inside transform, so callers must not draw or reuse bmp
     * after this call.
     */
    public static void setImageRound(Bitmap bmp, ImageView img, Context c){
        img.setImageBitmap(transform(bmp));
    }

    /**
     * Cuts the centred square and paints it as a circle. For a 300x200 source, size is 200, x is
     * 50 and y is 0, so the 200x200 middle is kept and a circle of radius 100 is drawn. The source
     * ends up recycled on every path: either at the check below or, when it is itself the square,
     * at the final recycle.
     */
    public static Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // Bitmap.createBitmap can hand back the same object when the crop covers the whole source.
        // Recycling it here in that case would destroy the pixels the shader still needs, so only
        // a distinct source is freed at this point.
        if (squaredBitmap != source) {
            source.recycle();
        }

        Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap,
                BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // A radius of half the side centred at (r, r) makes the circle touch all four edges. The
        // corner pixels outside it are never painted.
        float r = size/2f;
        canvas.drawCircle(r, r, r, paint);

        // The canvas has already drawn through the shader, so the square copy is no longer needed
        // and its memory is released.
        squaredBitmap.recycle();
        return bitmap;
    }


    /**
     * Convert bitmap to string
     */
    public static String getStringImage(Bitmap bmp){
        // PNG is lossless, so the quality argument does not change the output. Base64.DEFAULT
        // wraps lines, and getBitmapImage decodes with the same flag, so the string converts back
        // to a bitmap.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Works in two passes. The first reads only the dimensions, with no pixel memory allocated,
     * and picks a power-of-two sample size that brings the longer side near 90 px. The second
     * decodes the image at that sample size. For a 1000x600 image, 1000/90 is 11 in integer
     * division, which rounds down to a power of two of 8, giving roughly 125x75.
     */
    public static Bitmap getThumbnail(Uri uri, Context c) throws IOException {
        InputStream input = c.getContentResolver().openInputStream(uri);

        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        // The bounds pass consumes the stream, so it is closed here and a fresh stream is opened
        // before the real decode.
        if (input != null)
            input.close();
        // BitmapFactory reports -1 for the dimensions when it cannot read the data as an image,
        // and that case returns null.
        if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1))
            return null;

        int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight
                : onlyBoundsOptions.outWidth;
        // originalSize / 90 is integer division, so 179 gives 1.0 and 180 gives 2.0.
        double ratio = (originalSize > 90) ? (originalSize / 90) : 1.0;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        input = c.getContentResolver().openInputStream(uri);
        Bitmap croopedBitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        if (input != null)
            input.close();
        return croopedBitmap;

    }

    /**
     * Rounds the ratio down to a power of two, the form inSampleSize expects. A ratio of 5.0
     * floors to 5, whose highest one bit is 4. A ratio below 1 floors to 0, and 0 is mapped to 1
     * so the image is never subsampled to nothing.
     */
    private static int getPowerOfTwoForSampleRatio(double ratio) {
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0)
            return 1;
        else
            return k;
    }

    /**
     * Fits the longer side to maxSize and keeps the aspect ratio. A 400x200 image with maxSize 100
     * becomes 100x50, and a 200x400 image becomes 50x100. A square image takes the else branch and
     * becomes maxSize x maxSize. Smaller images are enlarged, because the size is set without
     * comparing it to the original.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        // Asks the VM to collect before the scaled copy is allocated. Bitmaps are large, so this
        // aims to free room for the new one.
        System.gc();
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * The branch depends on the shape of the bounding box, not of the image. For a 400x200 image
     * (ratio 2) in a 100x50 box (ratioMax 2), the width becomes 50*2 = 100 and the height stays
     * 50. In a 50x100 box (ratioMax 0.5), the height becomes 50/2 = 25 and the width stays 50.
     */
    public static Bitmap resizeBmp(Bitmap image, int maxWidth, int maxHeight){
        if(maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;

            if (ratioMax > 1) {
                finalWidth = (int) ((float)maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float)maxWidth / ratioBitmap);
            }

            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            System.gc();
            return image;
        }else{
            System.gc();
            return image;
        }
    }

    /**
     * Picks the largest power-of-two sample size that keeps both sides at or above requiredSize.
     * For a 1000x800 image with requiredSize 200, the loop halves to 500x400 and then 250x200. It
     * stops because 125 < 200, so scale is 4 and the decode is about 250x200.
     */
    public static Bitmap decodeUri(Context c, Uri uri, final int requiredSize) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        InputStream in = c.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, o);
        if (in != null)
            in.close();

        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;

        while (true) {
            // The loop stops as soon as the next halving would push either side below the target,
            // so neither decoded side falls under requiredSize unless the original already did. If
            // the bounds could not be read, the -1 sizes end the loop at once and scale stays 1.
            if (width_tmp / 2 < requiredSize || height_tmp / 2 < requiredSize) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        in = c.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, o2);
        if (in != null)
            in.close();
        return bitmap;
    }

    /**
     * Shows the view with a circular reveal, or hides it with the reverse animation
     */

    public static void circleRevealView(final View revealView){
        int cx = (revealView.getLeft() + revealView.getRight());
        int cy = revealView.getTop();
        // Uses the larger side of the view as the full radius of the reveal circle.
        int radius = Math.max(revealView.getWidth(), revealView.getHeight());
        // A view that is not visible grows from radius 0 to the full radius. A visible view
        // shrinks from the full radius to 0. Each direction runs for 200 ms with ease-in-out.
        if (revealView.getVisibility() != View.VISIBLE) {
            Animator revealAnimator = ViewAnimationUtils.createCircularReveal(revealView, cx, cy, 0, radius);
            revealAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            revealAnimator.setDuration(200);
            revealAnimator.start();
            // The view must be visible while the reveal runs for the growing circle to be seen, so
            // visibility is set right after start rather than in a listener.
            revealView.setVisibility(View.VISIBLE);
        } else {
            Animator anim = ViewAnimationUtils.createCircularReveal(revealView, cx, cy, radius, 0);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(200);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Visibility changes only after the shrink finishes, because hiding earlier
                    // would cut the animation off. INVISIBLE keeps the view's space in the layout.
                    revealView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            anim.start();
        }
    }


    public static String getCurrentDate(){
        // Produces the year-first date-time text whose date part getDiasTranscurridos can parse,
        // since it drops everything after the space.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date());
    }

    public static String getCurrentDateNotifications(){
        // Day-first order, for display. getDiasTranscurridos splits on year-first order, so this
        // text would be read with the day as the year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Underlines the whole text twice over: through an UnderlineSpan on the content and through
     * the paint flag on the widget. A null text is replaced by an empty string, so the span covers
     * zero characters. Views that are not TextViews are left untouched.
     */
    public static void setUnderLine(View view, String text){
        if(text == null)
            text = "";
        SpannableString content = new SpannableString(text);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        // EditText is a subclass of TextView, so the more specific type is tested first.
        if(view instanceof EditText) {
            ((EditText) view).setText(content);
            ((EditText) view).setPaintFlags(((EditText) view).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }else if(view instanceof TextView){
            ((TextView) view).setText(content);
            ((TextView) view).setPaintFlags(((TextView) view).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /**
     * Returns null for any view that is not a TextView or one of its subclasses, which EditText
     * and Button both are.
     */
    public static String getText(View v){
        String text = null;
        if(v instanceof EditText) {
            text = ((EditText) v).getText().toString();
        }else if(v instanceof Button){
            text = ((Button) v).getText().toString();
        }else if(v instanceof TextView){
            text = ((TextView) v).getText().toString();
        }
        return text;
    }

    /**
     * Returns the tag's toString(), or null when no tag is set.
     */
    public static String getTag(View v){
        String tag = null;
        if(v.getTag() != null)
            tag = v.getTag().toString();
        return tag;
    }

    /**
     * Counts a view with no text, including any non-text view for which getText returns null, as
     * empty.
     */
    public static boolean isEmpty(View v){
        String text = getText(v);
        return TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(String text){
        return TextUtils.isEmpty(text);
    }

    /**
     * Whole days since the "yyyy-MM-dd" date stored in AppConfig under the entry key. Each part is
     * parsed as an integer, so non-numeric text throws NumberFormatException. Truncating division
     * means 36 hours after midnight of the stored day gives 1. A future date gives a negative
     * count.
     */
    public static int getDaysTryal(Context context){
        Date today = new Date();
        String[] splits = AppConfig.getInstance().getKEY_FECHA_INGRESO(context).split("-");
        int year = Integer.parseInt(splits[0]);
        int month = Integer.parseInt(splits[1]);
        int day = Integer.parseInt(splits[2]);

        // Calendar months count from 0, so the parsed month is reduced by one. The resulting
        // instant is local midnight at the start of the stored day.
        Calendar cal = new GregorianCalendar(year, month - 1, day);
        java.sql.Date fechaReceived = new java.sql.Date(cal.getTimeInMillis());
        // Difference in milliseconds converted to whole days
        return (int) ((today.getTime() - fechaReceived.getTime()) / (long)86400000);
    }

    /**
     * Returns true only while the current time is strictly before local midnight at the start of
     * the stored licence day, so on that day itself the result is already false. When no licence
     * date is stored, the fixed fallback string shown below is parsed instead.
     */
    public static boolean isLicenceValid(Context context){
        Date today = new Date();
        String fecha = AppConfig.getInstance().getKEY_LICENCE_DATE(context);
        String[] splits = (fecha != null ? fecha : "2025-01-01").split("-");
        int year = Integer.parseInt(splits[0]);
        int month = Integer.parseInt(splits[1]);
        int day = Integer.parseInt(splits[2]);

        Calendar cal = new GregorianCalendar(year, month - 1, day);
        java.sql.Date fechaReceived = new java.sql.Date(cal.getTimeInMillis());
        return today.getTime() < fechaReceived.getTime() ? true : false;
    }

    /**
     * Sums work hours for the given topic ids and adds the certification floor. Each id is matched
     * against all three topic/hour slot pairs of every Laboral record. A record holding the same
     * id in two slots counts both hours. The Realm sums are converted with intValue, so fractional
     * parts are truncated.
     */
    public static int getHorasLaboral(int idCertificacion, int idTipoPerfil, int... idTema){
        int sum = 0;

        for (int id : idTema) {
            Number hora = RealmDB.getInstance().getRealm().where(Laboral.class)
                    .equalTo("tema1", id).sum("hora1");
            sum += hora.intValue();

            hora = RealmDB.getInstance().getRealm().where(Laboral.class)
                    .equalTo("tema2", id).sum("hora2");
            sum += hora.intValue();

            hora = RealmDB.getInstance().getRealm().where(Laboral.class)
                    .equalTo("tema3", id).sum("hora3");
            sum += hora.intValue();
        }


        // Adds the largest work-hours floor that applies from the other profile certifications,
        // computed in work mode.
        sum +=  getHorasCertificacion(idCertificacion, idTipoPerfil, true, idTema);

        return sum;
    }


    /**
     * Sums the hours of every GivingBack record dated on or after fecha, the cutoff day included.
     * Both dates use yyyy-MM-dd. An unparsable fecha throws IllegalArgumentException; a record whose
     * date cannot be parsed is skipped.
     */
    public static int getHorasGBFecha(String fecha){
        final RealmResults<GivingBack> results = RealmDB.getInstance().getRealm().where(GivingBack.class).findAll();
        int sum = 0;
        // The format has the default leniency, so an out-of-range field such as month 13 rolls
        // over into the next year rather than failing to parse.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date dateFecha = null;
        try {
            dateFecha = sdf.parse(fecha);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }

        for(GivingBack gb : results){
            Date dateFechaDoc = null;
            try {
                dateFechaDoc = sdf.parse(gb.getFechaDoc());
            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }

            // Both strings parse to local midnight, so a record on the cutoff day compares equal
            // and is counted.
            if(dateFechaDoc.after(dateFecha) || dateFechaDoc.compareTo(dateFecha) == 0){
                sum += gb.getHoras();
            }
        }


        return sum;
    }



    /**
     * For each topic id from idTemaFrom to idTemaTo inclusive, scans every Educacion record dated
     * on or after fecha and adds the hours of the first slot holding that id. If idTemaFrom >
     * idTemaTo, the result is 0. For the range 2..3 and a record with tema1=3, hora1=5, tema2=2,
     * hora2=4, the pass for 2 adds 4 and the pass for 3 adds 5, giving 9.
     */
    public static int getHorasEducacionFecha(String fecha, int idTemaFrom, int idTemaTo){
        int sum = 0;

        for (int i=idTemaFrom; i<=idTemaTo; i++){
            final RealmResults<Educacion> results = RealmDB.getInstance().getRealm().where(Educacion.class).findAll();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            Date dateFecha;
            try {
                dateFecha = sdf.parse(fecha);
            } catch (ParseException e) {
                throw new IllegalArgumentException(e);
            }

            for (Educacion edu : results) {
                Date dateFechaDoc;
                try {
                    dateFechaDoc = sdf.parse(edu.getFechaDoc());
                } catch (ParseException e) {
                    // Unlike getHorasGBFecha, a record with an unparsable date aborts the whole
                    // call with IllegalArgumentException instead of being skipped.
                    throw new IllegalArgumentException(e);
                }
                if (dateFechaDoc.after(dateFecha) || dateFechaDoc.compareTo(dateFecha) == 0) {
                    // The else-if chain means each record contributes at most one slot per id. A
                    // record with the same id in two slots counts once here, but twice in
                    // getHorasEducacion.
                    if (edu.getTema1() == i) {
                        sum += edu.getHora1();
                    } else if (edu.getTema2() == i) {
                        sum += edu.getHora2();
                    } else if (edu.getTema3() == i) {
                        sum += edu.getHora3();
                    }
                }
            }
        }

        return sum;
    }




    /**
     * With topic ids given, sums education hours per id across all three slots, the same way
     * getHorasLaboral does. With none, it sums every slot whose topic is below 18 and not 0, 4, 8,
     * 13 or 14. In both cases it then adds the education floor from the other profile
     * certifications.
     */
    public static int getHorasEducacion(int idCertificacion, int idTipoPerfil, int... idTema){
        int sum = 0;

        if(idTema != null && idTema.length > 0) {
            for (int id : idTema) {
                Number horasNumber = RealmDB.getInstance().getRealm().where(Educacion.class)
                        .equalTo("tema1", id).sum("hora1");
                sum += horasNumber.intValue();

                horasNumber = RealmDB.getInstance().getRealm().where(Educacion.class)
                        .equalTo("tema2", id).sum("hora2");
                sum += horasNumber.intValue();

                horasNumber = RealmDB.getInstance().getRealm().where(Educacion.class)
                        .equalTo("tema3", id).sum("hora3");
                sum += horasNumber.intValue();
            }
        }else {
            // Each slot is filtered on its own topic field, so a record can contribute hora1 while
            // its hora2 is excluded.
            Number horasNumber = RealmDB.getInstance().getRealm().where(Educacion.class)
                    .notEqualTo("tema1", 4)
                    .notEqualTo("tema1", 8)
                    .notEqualTo("tema1", 0)
                    .notEqualTo("tema1", 13)
                    .notEqualTo("tema1", 14)
                    .lessThan("tema1", 18)
                    .sum("hora1");
            sum += horasNumber.intValue();

            horasNumber = RealmDB.getInstance().getRealm().where(Educacion.class)
                    .notEqualTo("tema2", 4)
                    .notEqualTo("tema2", 8)
                    .notEqualTo("tema2", 0)
                    .notEqualTo("tema2", 13)
                    .notEqualTo("tema2", 14)
                    .lessThan("tema2", 18)
                    .sum("hora2");
            sum += horasNumber.intValue();

            horasNumber = RealmDB.getInstance().getRealm().where(Educacion.class)
                    .notEqualTo("tema3", 4)
                    .notEqualTo("tema3", 8)
                    .notEqualTo("tema3", 0)
                    .notEqualTo("tema3", 13)
                    .notEqualTo("tema3", 14)
                    .lessThan("tema3", 18)
                    .sum("hora3");
            sum += horasNumber.intValue();
        }

        // Education mode is selected, so only the education floor is computed; in particular, an
        // empty id list brings in the floors of certifications 1 and 4.
        sum +=  getHorasCertificacion(idCertificacion, idTipoPerfil, false, idTema);

        return sum;
    }


    /**
     * Returns the largest floor, not a sum: each matching rule raises the running value to at
     * least its constant. In work mode with idTema {1}, idPerfil 2 and other profile
     * certifications 2 and 4, certification 2 sets 6000 and certification 4's 1500 leaves it at
     * 6000, so the result is 6000. The certification equal to idCertificacion is always ignored.
     */
    public static int getHorasCertificacion(int idCertificacion, int idPerfil, boolean isLaboral, int... idTema){
        int sumLaboral = 0;
        int sumEducacion = 0;
        // Only certifications flagged isPerfil are considered.
        final RealmResults<Certificacion> results = RealmDB.getInstance().getRealm().where(Certificacion.class)
                .equalTo("isPerfil", true).findAll();


        for(Certificacion cert : results){

            //SI NO ES LA MISMA CERTIFICACION
            if(idCertificacion != cert.getIdCertificacion()) {

                //HORAS QUE DA CADA UNA DE LAS OTRAS CERTIFICACIONES (SE TOMA EL MAYOR VALOR)
                if(cert.getIdCertificacion() == 1 && !isLaboral && idTema.length == 0){
                    // In education mode with no topic ids, only certifications 1 and 4 add
                    // anything, with floors of 35 and 24. Any other certification falls to the
                    // loop below, which does not run when the list is empty.
                    sumEducacion = sumEducacion < 35 ? 35 : sumEducacion;

                }else if(cert.getIdCertificacion() == 4 && !isLaboral && idTema.length == 0){
                    sumEducacion = sumEducacion < 24 ? 24 : sumEducacion;

                }else {
                    for (int id : idTema) {
                        //CERTIFICACIONES
                        switch (cert.getIdCertificacion()) {
                            case 1:
                                if (isLaboral) {
                                    // An id of -1 is handled exactly like 1 in every work-mode
                                    // case.
                                    if (id == 1 || id == -1) {
                                        if (idPerfil == 1) {
                                            // The idPerfil == 1 branch takes the higher floor in
                                            // every case that checks the profile.
                                            sumLaboral = sumLaboral < 7500 ? 7500 : sumLaboral;

                                        } else {
                                            sumLaboral = sumLaboral < 4500 ? 4500 : sumLaboral;

                                        }
                                    }
                                }
                                break;
                            case 2:
                                if (isLaboral) {
                                    if (id == 1 || id == -1) {
                                        sumLaboral = sumLaboral < 6000 ? 6000 : sumLaboral;

                                    } else if (id == 4) {
                                        if (idPerfil == 1) {
                                            sumLaboral = sumLaboral < 10500 ? 10500 : sumLaboral;

                                        } else {
                                            sumLaboral = sumLaboral < 6000 ? 6000 : sumLaboral;

                                        }
                                    }
                                }
                                break;
                            case 3:
                                if (isLaboral) {
                                    if (id == 4) {
                                        if (idPerfil == 1) {
                                            sumLaboral = sumLaboral < 10500 ? 10500 : sumLaboral;

                                        } else {
                                            sumLaboral = sumLaboral < 6000 ? 6000 : sumLaboral;

                                        }
                                    }
                                }
                                break;
                            case 4:
                                if (isLaboral) {
                                    if (id == 1 || id == -1) {
                                        sumLaboral = sumLaboral < 1500 ? 1500 : sumLaboral;

                                    }
                                }
                                break;
                            case 5:
                                if (isLaboral) {
                                    if (id == 1 || id == -1) {
                                        sumLaboral = sumLaboral < 2000 ? 2000 : sumLaboral;

                                    } else if (id == 6) {
                                        if (idPerfil == 1) {
                                            sumLaboral = sumLaboral < 7500 ? 7500 : sumLaboral;

                                        } else {
                                            sumLaboral = sumLaboral < 4500 ? 4500 : sumLaboral;

                                        }
                                    }
                                } else if(idTema.length > 0) {
                                    // Education floors come only from certifications 5, 6, 7 and
                                    // 8, each tied to one topic id. An empty work-mode list never
                                    // reaches this switch, so it yields 0.
                                    if (id == 13) {
                                        sumEducacion = sumEducacion < 35 ? 35 : sumEducacion;
                                    }
                                }
                                break;
                            case 6:
                                if (isLaboral) {
                                    if (id == 1 || id == -1) {
                                        sumLaboral = sumLaboral < 2000 ? 2000 : sumLaboral;

                                    } else if (id == 7) {
                                        sumLaboral = sumLaboral < 1500 ? 1500 : sumLaboral;

                                    }
                                }else if(idTema.length > 0) {
                                    if (id == 14) {
                                        sumEducacion = sumEducacion < 35 ? 35 : sumEducacion;
                                    }
                                }
                                break;
                            case 7:
                                if (isLaboral) {
                                    if (id == 3) {
                                        if (idPerfil == 1) {
                                            sumLaboral = sumLaboral < 4500 ? 4500 : sumLaboral;

                                        } else {
                                            sumLaboral = sumLaboral < 3000 ? 3000 : sumLaboral;

                                        }
                                    }
                                }else if(idTema.length > 0) {
                                    if (id == 8) {
                                        if (idPerfil == 1) {
                                            sumEducacion = sumEducacion < 40 ? 40 : sumEducacion;

                                        } else {
                                            sumEducacion = sumEducacion < 30 ? 30 : sumEducacion;

                                        }
                                    }
                                }
                                break;
                            case 8:
                                if (isLaboral) {
                                    if (id == 2) {
                                        if (idPerfil == 1) {
                                            sumLaboral = sumLaboral < 5000 ? 5000 : sumLaboral;

                                        } else {
                                            sumLaboral = sumLaboral < 3500 ? 3500 : sumLaboral;

                                        }
                                    }
                                }else if(idTema.length > 0) {
                                    if (id == 4) {
                                        if (idPerfil == 1) {
                                            sumEducacion = sumEducacion < 40 ? 40 : sumEducacion;

                                        } else {
                                            sumEducacion = sumEducacion < 30 ? 30 : sumEducacion;

                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }

        }

        // Only one of the two totals can be non-zero in a call, because each branch checks
        // isLaboral, and only that total is returned.
        return isLaboral ? sumLaboral : sumEducacion;
    }



    /**
     * Verify if the certification is valid or not valid
     */
    private static boolean validarFecha(String fechaDoc, int idCertificacion){
        // A missing date, an empty date or the literal text "null" counts as valid. Otherwise the
        // result is false only when the elapsed days exceed the certification's limit, so the
        // limit day itself still passes.
        boolean state = true;
        if(fechaDoc != null && !fechaDoc.isEmpty() && !fechaDoc.equals("null")) {
            int maxD = maxDias(idCertificacion);
            if (getDiasTranscurridos(fechaDoc) > maxD) {
                state = false;
            }
        }
        return state;
    }

    /**
     * Days left before the limit. A certification 4 document registered 100 days ago gives 1825 -
     * 100 = 1725. The value turns negative once the limit has passed. An id without a limit uses
     * 0, so the result is minus the elapsed days.
     */
    public static int getDiasCerti(String fechaDoc, int idCertificacion){
        int maxD = maxDias(idCertificacion);
        int diasElapsed = getDiasTranscurridos(fechaDoc);
        return maxD - diasElapsed;
    }

    /**
     * Whole days from local midnight of the date part to now, truncated. Text with fewer than
     * three dash-separated parts throws ArrayIndexOutOfBoundsException, and non-numeric parts
     * throw NumberFormatException.
     */
    public static int getDiasTranscurridos(String fechaReg){
        Date today = new Date();
        String[] splits = fechaReg.split("-");
        int year = Integer.parseInt(splits[0]);
        int month = Integer.parseInt(splits[1]);
        // Cuts off anything after a space, so both "yyyy-MM-dd" and the "yyyy-MM-dd HH:mm:ss" text
        // of getCurrentDate are accepted.
        int day = Integer.parseInt(splits[2].split(" ")[0]);

        Calendar cal = new GregorianCalendar(year, month - 1, day);
        java.sql.Date fechaReceived = new java.sql.Date(cal.getTimeInMillis());
        // Difference in milliseconds converted to whole days
        return (int) ((today.getTime() - fechaReceived.getTime()) / (long)86400000);
    }

    /**
     * Validity span in days: 1825 for certification 4, 1095 for ids 1 to 3 and 5 to 8, and 0 for
     * any other id.
     */
    private static int maxDias(int idCertificacion){
        int max = 0;
        switch (idCertificacion){
            case 1:
                max = 1095;
                break;
            case 2:
                max = 1095;
                break;
            case 3:
                max = 1095;
                break;
            case 4:
                max = 1825;
                break;
            case 5:
                max = 1095;
                break;
            case 6:
                max = 1095;
                break;
            case 7:
                max = 1095;
                break;
            case 8:
                max = 1095;
                break;
        }
        return max;
    }

    /**
     * Asks Play Services to install or update the platform security provider. The call blocks
     * while it does so. If the failure is one the user can repair, the user is prompted; if Play
     * Services is absent, the failure is only logged.
     */
    public static void updateAndroidSecurityProvider(Activity callingActivity) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        try {
            ProviderInstaller.installIfNeeded(callingActivity);
        } catch (GooglePlayServicesRepairableException e) {
            // Thrown when Google Play Services is not installed,
            // up-to-date, or enabled
            // Show dialog to allow users to install, update, or
            // otherwise enable Google Play services.

            int errorCode = googleAPI.isGooglePlayServicesAvailable(callingActivity);
            // The Play Services dialog appears only when the availability check reports a
            // user-resolvable error.
            if (errorCode != ConnectionResult.SUCCESS && googleAPI.isUserResolvableError(errorCode)) {
                googleAPI.getErrorDialog(callingActivity, errorCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            // This app-level alert is shown on every repairable failure, even when the Play
            // Services dialog was shown too, so both can be on screen at once. It cannot be
            // cancelled by tapping outside; only Ok dismisses it.
            new AlertDialog.Builder(callingActivity)
                    .setTitle(R.string.alert_google_services_title)
                    .setMessage(R.string.alert_google_services_message)
                    .setCancelable(false)
                    .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();

        } catch (GooglePlayServicesNotAvailableException e) {
            // No dialog in this case: nothing on the device can fix it, so the failure is only
            // logged.
            Log.e("SecurityException", "Google Play Services not available.");
        }
    }



}

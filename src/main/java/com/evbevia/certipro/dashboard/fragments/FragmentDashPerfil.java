/*
 * Shows the signed-in user's profile and lets the user change the profile photo. When the view is
 * created it draws the stored photo. It then either fetches the profile with a POST request and
 * writes each field into the AppConfig cache, or, when offline, goes straight to that cache; in
 * both cases putData fills the text views. The image button passes a permission check, then opens
 * a camera or gallery chooser. onActivityResult stores the chosen image as a string in AppConfig,
 * hands its URI to WSManager.updatePhoto and registers this fragment as observer, so resultFromWS
 * redraws the photo. The host is reached through a static MainDashInterface set from outside.
 */
package com.evbevia.certipro.dashboard.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevia.certipro.Conexion.Connectivity;
import com.evbevia.certipro.Conexion.VolleyS;
import com.evbevia.certipro.Conexion.WSManager;
import com.evbevia.certipro.Conexion.observer.Observer;
import com.evbevia.certipro.R;
import com.evbevia.certipro.dashboard.interfaces.MainDashInterface;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.User;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.AppConstants;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.view.CertiToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FragmentDashPerfil extends Fragment implements View.OnClickListener,Observer {
    private ImageView user_image;
    private ProgressBar progressImage;

    private TextView txt_nom_2;
    private TextView txt_ape_2;
    private TextView txt_correo_2;
    private TextView txt_pais_2;
    private TextView txt_estudio_2;
    private TextView txt_industria_2;
    private TextView txt_ciudad_2;
    private TextView txt_pmi_2;
    private TextView txt_perfil_2;

    /**
     * Shared by every instance because it is static. It is set by setInterfazce and cleared in
     * onDestroyView, so each use checks it for null first.
     */
    private static MainDashInterface interfazce;

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell a gallery pick
     * from a camera capture.
     */
    private int PICK_IMAGE_REQUEST = 1217;
    private int TAKE_PHOTO_REQUEST = 1218;
    /**
     * Set only by the gallery branch of onActivityResult. resultFromWS refreshes nothing while it
     * is null, so a camera photo taken before any gallery pick is drawn by the direct setFoto call
     * instead.
     */
    public Uri filePath;
    /**
     * The last decoded (and possibly rotated) image; resultFromWS re-encodes it into AppConfig.
     */
    public Bitmap bitmap;

    /**
     * Built in onViewCreated and shown while getDataUser waits for a reply. It is dismissed by
     * either Volley listener or by onDestroyView.
     */
    private ProgressDialog pd;
    /**
     * onRequestPermissionsResult matches the literal 1219 rather than this field, so the two must
     * change together.
     */
    private int PERMISSION_REQUEST_CODE = 1219;

    public static void setInterfazce(MainDashInterface interfazce){
        FragmentDashPerfil.interfazce=interfazce;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass call so no callback reaches the host once this view is
        // gone. The loading dialog goes with the view, so a late reply finds no window to dismiss.
        interfazce=null;
        pd.dismiss();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.dash_fragment_perfil, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The custom typeface is applied to the whole inflated tree before any text is set.
        TypeFace.create().setActivity(getActivity()).change(view);

        pd=new ProgressDialog(getContext());
        pd.setIndeterminate(true);
        pd.setMessage(getString(R.string.cargando));
        // Not cancelable, so the user cannot dismiss it while the profile is loading; only the
        // request listeners or onDestroyView close it.
        pd.setCancelable(false);

        user_image =view.findViewById(R.id.user_image);
        progressImage =view.findViewById(R.id.progressImage);

        txt_nom_2=view.findViewById(R.id.txt_nom_2);
        txt_ape_2=view.findViewById(R.id.txt_ape_2);
        txt_correo_2=view.findViewById(R.id.txt_correo_2);
        txt_pais_2=view.findViewById(R.id.txt_pais_2);
        txt_ciudad_2=view.findViewById(R.id.txt_ciudad_2);
        txt_estudio_2=view.findViewById(R.id.txt_estudio_2);
        txt_industria_2=view.findViewById(R.id.txt_industria_2);
        txt_pmi_2=view.findViewById(R.id.txt_pmi_2);
        txt_perfil_2=view.findViewById(R.id.txt_perfil_2);

        view.findViewById(R.id.btn_cambiar_image).setOnClickListener(this);
        view.findViewById(R.id.btn_configurar).setOnClickListener(this);

        ImageView imgInfoHelp=view.findViewById(R.id.imgInfoHelp);
        imgInfoHelp.setColorFilter(Color.WHITE);

        // setFoto only schedules the draw for the next layout pass, so the cached photo appears
        // without waiting for the network.
        setFoto();
        // Online, the fields are filled after the server reply refreshes the cache; offline, they
        // come straight from the cache.
        if (Connectivity.isConnected(getContext()))
            getDataUser();
        else
            putData();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_cambiar_image:
                selectImage();
            break;
            case R.id.btn_configurar:
                // Needs both a registered host and a connection; if either is missing the user
                // sees the toast.
                if(interfazce!=null && Connectivity.isConnected(getContext()))
                    interfazce.changeView(AppConstants.VIEW_EDITAR_PERFIL,null);
                else
                    CertiToast.make(getContext(),getString(R.string.internet_to_edit),Toast.LENGTH_LONG).show();
            break;
        }
    }


    /**
     * Acción que ofrece tomar la foto o elegirla de la galería
     */
    private void selectImage() {
        // Any exception while checking permissions or building the dialog ends in a toast rather
        // than a crash.
        try {
            PackageManager pm = getContext().getPackageManager();
            int hasPerm = pm.checkPermission(Manifest.permission.CAMERA, getContext().getPackageName());
            int hasReadStoragePermission = pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getContext().getPackageName());
            int hasWriteStoragePermission = pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getContext().getPackageName());
            // All three permissions are needed. If any is missing, all three are requested, and a
            // full grant in onRequestPermissionsResult calls this method again.
            if (hasPerm == PackageManager.PERMISSION_GRANTED &&  hasReadStoragePermission==PackageManager.PERMISSION_GRANTED &&  hasWriteStoragePermission==PackageManager.PERMISSION_GRANTED) {
                final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Select Option");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Options are matched by their label text, so the array entries and these
                        // comparisons must stay identical.
                        if (options[item].equals("Take Photo")) {
                            dialog.dismiss();
                            // Without an output URI the camera app returns only a small thumbnail,
                            // in the "data" extra that the camera branch reads.
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, TAKE_PHOTO_REQUEST);
                        } else if (options[item].equals("Choose From Gallery")) {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, PICK_IMAGE_REQUEST);
                        } else if (options[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            } else {
                requestPermission();
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), "Camera Permission error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    // Solicita permisos
    private void requestPermission() {
        requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    //maneja permisos
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1219:
                // Results come back in request order: camera, read storage, write storage. Only a
                // grant of all three reopens the chooser.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    boolean readAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean writeAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    if (readAccepted & writeAccepted) {
                        selectImage();
                        return;
                    }
                }
                // Reached when the results are empty or any of the three permissions is refused.
                Toast.makeText(getContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Retorno de respuestas desde la Galería o la Cámara
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery branch needs RESULT_OK and a non-null content URI in the returned intent.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            //getting the image Uri
            try {
                filePath = data.getData();
                bitmap= Utils.decodeUri(getContext(),filePath,200);

                // The DATA column gives a file path for the picked URI, which GetOrientation needs
                // to open the file's EXIF header.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContext().getContentResolver().query(
                        filePath, filePathColumn, null,
                        null, null);
                cursor.moveToFirst();
                String picPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                cursor.close();
                // angle is 0, 90, 180 or 270, so the bitmap is rotated only when EXIF reports a
                // turn.
                int angle=GetOrientation(getContext(), filePath, picPath);
                if(angle>0) {
                    bitmap = rotateImage(bitmap, angle);
                }
                // The cached image string, the URI text and the User model are all updated before
                // the upload, so setFoto and other screens show the new photo at once.
                AppConfig.getInstance().setKEY_IMAGE(Utils.getStringImage(bitmap),getContext());
                AppConfig.getInstance().setPathImage(filePath.toString(),getContext());
                User.getUser().setImagen(filePath);

                progressImage.setVisibility(View.VISIBLE);
                // Applies the new photo locally before the upload, along the same path the
                // WSManager callback takes when the server answers.
                resultFromWS(null);
                // The observer is bound before updatePhoto starts, so the upload's reply can reach
                // resultFromWS.
                WSManager.enlazarObserver(this);
                WSManager.get(getContext()).updatePhoto(filePath);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Image error", Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode==TAKE_PHOTO_REQUEST && resultCode == Activity.RESULT_OK && data!=null){
            // The thumbnail bitmap from the camera's "data" extra.
            bitmap = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

            // The thumbnail is saved to the media store to get a content URI for the upload, and
            // that URI is resolved to a file path for the cache.
            Uri uriBitmap=getImageUri(getContext(), bitmap);


            String picPath = getRealPathFromURI(uriBitmap);
            AppConfig.getInstance().setKEY_IMAGE(Utils.getStringImage(bitmap),getContext());
            AppConfig.getInstance().setPathImage(picPath,getContext());
            User.getUser().setImagen(uriBitmap);

            progressImage.setVisibility(View.VISIBLE);
            resultFromWS(null);
            WSManager.enlazarObserver(this);
            WSManager.get(getContext()).updatePhoto(uriBitmap);

            // Needed here because resultFromWS returns early while filePath is still null.
            setFoto();
        }
    }

    /**
     * insertImage writes the bitmap into the device's image store under the title "xyz"; the
     * returned string is parsed as the new content URI.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "xyz", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row of the query, which expects the URI to resolve to at
     * least one row.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    /**
     * Trayendo los datos del usuario guardados en el WS
     */
    private void getDataUser(){
        // No request is made while the fragment has no activity, since the context is needed for
        // the queue and for the cache reads.
        if(getActivity()!=null){
            pd.show();
            StringRequest postRequest =new StringRequest(Request.Method.POST,
                    "https://backend.example/KUFF_Api/getAllDataFromUser",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Success, a failed parse and a network error all dismiss the dialog
                            // and call putData, so the fields are always filled from the cache.
                            // A reply that comes after the user left the screen is dropped.
                            if(!isAdded()) return;
                            pd.dismiss();
                            try{
                                System.out.println("Fragment_perfil.onResponse --> "+response);
                                JSONObject respuesta = new JSONObject(response);
                                // Only a status of 200 writes the cache; any other status falls
                                // through to putData, which shows the previous cached values.
                                if(respuesta.getInt("status")==200){
                                    AppConfig.getInstance().setKEY_USER_NAME(respuesta.getJSONObject("response").getString("nombre"),getContext());
                                    AppConfig.getInstance().setKEY_USER_LAST_NAME(respuesta.getJSONObject("response").getString("apellidos"),getContext());


                                    // "es" picks the _es fields; any other language gets the _en
                                    // fields.
                                    if(AppConfig.getInstance().getLanguage(getContext()).equals("es")) {
                                        AppConfig.getInstance().setKEY_COUNTRY(respuesta.getJSONObject("response").getString("pais_es"), getContext());
                                        AppConfig.getInstance().setKEY_ESTUDY(respuesta.getJSONObject("response").getString("grad_es"), getContext());
                                    }else{
                                        AppConfig.getInstance().setKEY_COUNTRY(respuesta.getJSONObject("response").getString("pais_en"), getContext());
                                        AppConfig.getInstance().setKEY_ESTUDY(respuesta.getJSONObject("response").getString("grad_en"), getContext());
                                    }

                                    // org.json's getString returns the text "null" for a JSON
                                    // null, hence the string test. A non-empty free-text industry
                                    // wins over the localized industry name.
                                    if(!respuesta.getJSONObject("response").getString("otra_industria").equals("null") && respuesta.getJSONObject("response").getString("otra_industria")!=null && !respuesta.getJSONObject("response").getString("otra_industria").equals(""))
                                        AppConfig.getInstance().setKEY_WORK(respuesta.getJSONObject("response").getString("otra_industria"),getContext());
                                    else {
                                        if (AppConfig.getInstance().getLanguage(getContext()).equals("es"))
                                            AppConfig.getInstance().setKEY_WORK(respuesta.getJSONObject("response").getString("indus_es"), getContext());
                                        else
                                            AppConfig.getInstance().setKEY_WORK(respuesta.getJSONObject("response").getString("indus_en"), getContext());
                                    }

                                    AppConfig.getInstance().setKEY_CITY(respuesta.getJSONObject("response").getString("ciudad"),getContext());

                                    // When idPMI is null the stored value is left untouched rather
                                    // than cleared.
                                    if(respuesta.getJSONObject("response").getString("idPMI")!=null && !respuesta.getJSONObject("response").getString("idPMI").equals("null"))
                                        AppConfig.getInstance().setKEY_ID_PMI(respuesta.getJSONObject("response").getString("idPMI"),getContext());

                                    // A gradoestudio_id of 1 or 2 stores 1; any other id, for
                                    // example 3, stores 2.
                                    if(respuesta.getJSONObject("response").getInt("gradoestudio_id")==1 || respuesta.getJSONObject("response").getInt("gradoestudio_id")==2) {
                                        AppConfig.getInstance().setKEY_GRADO_PERFIL(1, getContext());
                                    }else {
                                        AppConfig.getInstance().setKEY_GRADO_PERFIL(2, getContext());
                                    }

                                }
                                putData();

                            }catch(Exception ex){
                                ex.printStackTrace();
                                putData();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if(!isAdded()) return;
                            pd.dismiss();
                            putData();
                        }
                    }
            ){
                // The POST body carries only the cached email, which identifies whose profile is
                // returned.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("email",AppConfig.getInstance().getKEY_EMAIL(getContext()));
                    return params;
                }
            };
            //para evitar time out, se pueden cambiar valores
            int socketTimeout = 20000;//20 segundos
            // 20000 ms timeout with 0 retries, so there is a single attempt and the error listener
            // fires after at most 20 seconds.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT); //este es el NO. de reintentos
            postRequest.setRetryPolicy(policy);
            VolleyS.getInstance(getContext()).getRequestQueue().add(postRequest);
            Runtime.getRuntime().gc();
        }
    }

    /**
     * Seteando los datos del usuario
     */
    private void putData(){
        // Each view is written only when its cached value is non-null; otherwise the text from the
        // layout stays.
        if(AppConfig.getInstance().getKEY_USER_NAME(getContext())!=null) txt_nom_2.setText(AppConfig.getInstance().getKEY_USER_NAME(getContext()));
        if(AppConfig.getInstance().getKEY_USER_LAST_NAME(getContext())!=null) txt_ape_2.setText(AppConfig.getInstance().getKEY_USER_LAST_NAME(getContext()));
        if(AppConfig.getInstance().getKEY_EMAIL(getContext())!=null) txt_correo_2.setText(AppConfig.getInstance().getKEY_EMAIL(getContext()));
        if(AppConfig.getInstance().getKEY_COUNTRY(getContext())!=null) txt_pais_2.setText(AppConfig.getInstance().getKEY_COUNTRY(getContext()));
        if(AppConfig.getInstance().getKEY_ESTUDY(getContext())!=null) txt_estudio_2.setText(AppConfig.getInstance().getKEY_ESTUDY(getContext()));
        if(AppConfig.getInstance().getKEY_WORK(getContext())!=null) txt_industria_2.setText(AppConfig.getInstance().getKEY_WORK(getContext()));
        if(AppConfig.getInstance().getKEY_CITY(getContext())!=null) txt_ciudad_2.setText(AppConfig.getInstance().getKEY_CITY(getContext()));
        // The PMI field shows the "yes" text only when a stored id exists, is not "null" and is
        // not the localized "no" text; every other case shows "no".
        if(AppConfig.getInstance().getKEY_ID_PMI(getContext())!=null && !AppConfig.getInstance().getKEY_ID_PMI(getContext()).equals("null") && !AppConfig.getInstance().getKEY_ID_PMI(getContext()).equals(getResources().getString(R.string.pmi_no))){
            txt_pmi_2.setText(getResources().getString(R.string.pmi_si));
        }else{
            txt_pmi_2.setText(getResources().getString(R.string.pmi_no));
        }

        // The text-type value wins unless it is 0. For example, text type 0 with profile type 2
        // gives 2 and shows experiencia_pmi. A result of 0 leaves the view unchanged, and any
        // value other than 0, 1 or 2 shows nuevo_pmi.
        int tipo = (AppConfig.getInstance().getKEY_TIPO_PERFIL_TEXTO(getContext()) == 0) ? AppConfig.getInstance().getKEY_TIPO_PERFIL(getContext()) :  AppConfig.getInstance().getKEY_TIPO_PERFIL_TEXTO(getContext());
        switch (tipo){
            case 0:
            break;
            case 1:
                txt_perfil_2.setText(R.string.certificado_pmi);
            break;
            case 2:
                txt_perfil_2.setText(R.string.experiencia_pmi);
            break;
            default:
                txt_perfil_2.setText(R.string.nuevo_pmi);
            break;
        }
    }

    /**
     * Intenta actualizar la imagen del user
     */
    @Override
    public void resultFromWS(JSONObject respuesta) {
        // The progress bar is hidden on every call. Without a gallery URI, or once the user has
        // left the screen, nothing else is refreshed.
        progressImage.setVisibility(View.GONE);
        if(filePath==null || !isAdded())
            return;
        // Re-encodes the current bitmap into the cache, redraws it here, then tells the host so
        // its own copy of the photo updates.
        AppConfig.getInstance().setKEY_IMAGE(Utils.getStringImage(bitmap),getContext());
        setFoto();
        if(interfazce!=null)
            interfazce.updateFoto();
    }

    /**
     * Rotar imagen
     */
    public Bitmap rotateImage(Bitmap img, int degree) {
        // The rotation is applied through a matrix and the resulting bitmap is filtered. The input
        // is recycled, so callers must replace their reference with the returned bitmap, as
        // onActivityResult does.
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * Verificando la orientación de la imagen rotada
     */
    public int GetOrientation(Context context, Uri photoUri, String path)
    {
        // Stays 0 when the file cannot be read or the EXIF tag is absent, so no rotation is
        // applied in those cases.
        int angle = 0;
        try {
            context.getContentResolver().notifyChange(photoUri, null);
            File mFile = new File(path);
            ExifInterface exif = new ExifInterface(mFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotation tags map to an angle; mirrored or other orientations
            // give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
                default :break;
            }
            Log.i("RotateImaage", "Exif orientation" + orientation);
            Log.i("RotateImage", "Rotate value: " + angle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return angle;
    }

    /**
     * Colocar la foto en la vista de acuerdo con preferencias internas
     */
    public void setFoto(){
        // Drawing waits for the next global layout, so user_image has its measured size. The
        // listener removes itself first, so each setFoto call draws only once.
        user_image.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            user_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            Bitmap bm=AppConfig.getInstance().getKEY_IMAGE(getContext());
                            // Falls back to the bundled default picture when no image string is
                            // cached.
                            if(bm==null)
                                bm=BitmapFactory.decodeResource(getResources(), R.mipmap.logreg_profilepic_default);
                            Utils.setImageRound(bm, user_image, getContext());
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
    }
}

/*
 * Optional photo step: the button opens the gallery picker, and a picked image is stored as a Uri
 * in User, shown in the ImageView and reported with imageNext so next stays on. Because itsCorrect
 * always returns true, the page turns next on whenever it is shown, with or without a photo.
 */
package com.evbevia.certipro.registro.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.User;

public class FragmentFoto extends FragmentRegistro implements View.OnClickListener {

    /**
     * Request code that ties the gallery answer back to this page in onActivityResult.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    private ImageView foto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registro_foto, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        foto             = view.findViewById(R.id.img_foto);

        view.findViewById(R.id.btn_foto).setOnClickListener(this);
        // Shows an image picked earlier when the view is rebuilt, since User outlives the page's
        // views.
        if (User.getUser().getImagen() != null)
            foto.setImageURI(User.getUser().getImagen());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            TypeFace.create().setActivity(getActivity()).change();
            // la foto es opcional
            onActiveNext(itsCorrect());
        }
    }

    @Override
    public void onClick(View view) {
        // galeria
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or an answer without a Uri, leaves the photo and User unchanged.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            //datos user temporal
            User.getUser().setImagen(data.getData());
            foto.setImageURI(data.getData());
            if(ob != null)
                ob.imageNext();
        }
    }

    /**
     * Left empty; next is already turned on whenever the page is shown.
     */
    @Override
    public void validateCampos() {}

    @Override
    public boolean itsCorrect() {
        return true;
    }
}

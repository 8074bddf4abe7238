/*
 * Collects a truck driver's name, ID card number, native place and phone in four public text
 * fields, and takes three photos shown in imgIdcardPositive, imgIdcardNegative and imgLicense.
 * Each image tap starts the base class photo flow through takePhoto and records a slot index. When
 * onTakePhotoResult is called, that index picks which ImageView shows the bitmap and the key under
 * which the upload file name is stored. clearEditInfo resets the text and images so the form can
 * be filled again.
 */
package com.drarilin.androidapp.ui.main.truck;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.ImageLoaderFragment;

import java.util.HashMap;

public class ModifTruckDriverInfoFragment extends ImageLoaderFragment {
    public EditText editDriverName;
    public EditText editIdcard;
    public EditText editNative;
    public EditText editCommonlyPhone;
    private ImageView imgIdcardPositive;
    private ImageView imgIdcardNegative;
    private ImageView imgLicense;
    private Activity context;
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, String> imgFileNames = new HashMap<Integer, String>();
    /**
     * Slot of the image tapped most recently, read by onTakePhotoResult to route the result; it
     * defaults to 0.
     */
    private int imgSelectIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        imageStyle = 0;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.add_truck_driver_info_fragment, null);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Binds the four text fields and gives each image a listener. All three listeners call
     * takePhoto with the same arguments and differ only in the slot index they store.
     */
    private void initView(final View view) {
        editDriverName = (EditText) view.findViewById(R.id.editDriverName);
        editIdcard = (EditText) view.findViewById(R.id.editIdcard);
        editNative = (EditText) view.findViewById(R.id.editNative);
        editCommonlyPhone = (EditText) view.findViewById(R.id.editCommonlyPhone);

        imgIdcardPositive = (ImageView) view.findViewById(R.id.imgIdcardPositive);
        imgIdcardPositive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                takePhoto(view, 2);
                imgSelectIndex = 0;
            }
        });

        imgIdcardNegative = (ImageView) view.findViewById(R.id.imgIdcardNegative);
        imgIdcardNegative.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                takePhoto(view, 2);
                imgSelectIndex = 1;
            }
        });

        imgLicense = (ImageView) view.findViewById(R.id.imgLicense);
        imgLicense.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                takePhoto(view, 2);
                imgSelectIndex = 2;
            }
        });
    }

    /**
     * Empties the text fields and removes the shown bitmaps; imgFileNames keeps its entries.
     */
    public void clearEditInfo() {
        editDriverName.setText("");
        editIdcard.setText("");
        editNative.setText("");
        editCommonlyPhone.setText("");

        imgIdcardPositive.setImageBitmap(null);
        imgIdcardNegative.setImageBitmap(null);
        imgLicense.setImageBitmap(null);
    }

    @Override
    protected void onTakePhotoResult(String uploadFileName, Bitmap bitmap) {
        switch (imgSelectIndex) {
            case 0:
                imgIdcardPositive.setImageBitmap(bitmap);
                break;
            case 1:
                imgIdcardNegative.setImageBitmap(bitmap);
                break;
            case 2:
                imgLicense.setImageBitmap(bitmap);
                break;
        }
        imgFileNames.put(imgSelectIndex, uploadFileName);
    }
}

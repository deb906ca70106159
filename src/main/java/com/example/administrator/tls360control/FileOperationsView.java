/*
 * A dialog built from file_operationlist with a folder-name label and four buttons (include, gray,
 * photo, cancel). The public fields are null until onCreate runs, so callers must show the dialog
 * before they attach listeners or set the folder name.
 */
package com.example.administrator.tls360control;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class FileOperationsView extends Dialog{

    public Button m_file_include,m_file_gray,m_file_photo,m_file_cancel;
    public TextView m_folder_name;
    private Context mContext;

    public FileOperationsView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.file_operationlist);

        m_file_include = findViewById(R.id.file_include);
        m_file_gray = findViewById(R.id.file_gray);
        m_file_photo = findViewById(R.id.file_photo);
        m_file_cancel = findViewById(R.id.file_cancel);

        m_folder_name = findViewById(R.id.folder_name);

    }
}

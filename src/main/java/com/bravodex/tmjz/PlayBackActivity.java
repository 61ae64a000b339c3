/*
 * Gathers every regular file under the "touming" folder on external storage, searching subfolders
 * recursively, and lists them through ImageListViewAdapter. Tapping a row opens
 * ShowPlayBackActivity with that file's path and name. A long press asks for confirmation and then
 * deletes the file from disk and from the list. imageList is shared with the adapter, so row
 * positions index it directly.
 */
package com.bravodex.tmjz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravodex.tmjz.adapter.ImageListViewAdapter;
import com.bravodex.tmjzp2p.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlayBackActivity extends Activity {
	private ListView playBackList;
	private Button backBtn;
	private TextView title;
	private List<File> imageList;
	private ImageListViewAdapter adapter;
	private ImageView videoPlayLogo;
	/**
	 * 查看所有的文件图像视频文件
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_play_back);
		
		// initView must come first because initData sets the adapter on playBackList, and the
		// click handlers in initOnClick read the imageList filled by initData.
		initView();
		initData();
		initOnClick();
	}
	
	/**
	 * 初始化view
	 */
	private void initView() {
		backBtn = (Button) findViewById(R.id.title_back_btn_for_main);
		backBtn.setText("返回");
		title = (TextView) findViewById(R.id.title_title_title);
		title.setText("文件管理");
		playBackList = (ListView) findViewById(R.id.play_back_list);
	}
	
	/**
	 * 添加监听事件
	 */
	private void initOnClick() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PlayBackActivity.this.finish();
			}
		});
		playBackList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions match imageList order because the adapter was built from this same
				// list.
				File file = imageList.get(position);

				Intent intent = new Intent(PlayBackActivity.this,ShowPlayBackActivity.class);
				intent.putExtra("filePath", file.getPath());
				intent.putExtra("fileName", file.getName());
				startActivity(intent);
			}
		});
		
		playBackList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,final int position,
					long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(PlayBackActivity.this);
				
				builder.setMessage("确定删除?");
				builder.setTitle("提示");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The row is removed and the adapter refreshed only when File.delete
						// reports success, so the list keeps matching the disk.
						if (PlayBackActivity.this.deleteFiles(imageList.get(position).getPath())) {
							imageList.remove(position);
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(PlayBackActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
						}
					}

				});
				builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.create().show();
				return true;
			}});
	}
	/**
	 * 删除文件
	 */
	private boolean deleteFiles(String path) {
		File file = new File(path);
		// File.delete reports failure by returning false rather than by throwing.
		return file.delete();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		imageList = new ArrayList<File>();
		String strRecordFile = Environment.getExternalStorageDirectory().getPath()+ "/touming";
		// A missing folder leaves imageList empty, so the adapter shows no rows.
		getFileDir(strRecordFile);
		// 新建ImageListViewAdapter，需要两个参数：File列表和上下文
		adapter = new ImageListViewAdapter(imageList, this);
		playBackList.setAdapter(adapter);
	}
	
	/**
	 * 把file放入List中
	 * @param filePath
	 */
	public void getFileDir(String filePath) {  
        try {  
            Log.d("", "getFileDir: 当前路径"+filePath);    
            
            File f = new File(filePath);    
            // listFiles returns null when the path is not a readable directory, which is why the
            // null check follows.
            File[] files = f.listFiles();// 列出所有文件    
            
            if (files != null) {
                // Files are added in the order listFiles returns them. Subfolder contents are
                // added depth-first at the point where the subfolder is met.
                for (File file : files) {  
                    if (file.isFile()) {  
                        imageList.add(file);    
                    }   
                    if (file.isDirectory()) {  
                        getFileDir(filePath+ "/" + file.getName()); 
                    }  
                }  
            }  
        } catch (Exception ex) {  
            // Any exception ends the scan quietly, and the files found so far stay in the list.
            ex.printStackTrace();  
        }  
    }  
}

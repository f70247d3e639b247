/*
 * Fetches the app's function list from the server and opens the screen that matches each tapped
 * entry. onCreate binds a FuncAdapter to the ListView and then calls initdata. initdata shows a
 * loading dialog, requests the config on a worker thread and posts the reply back through the
 * main-thread Handler. There the reply is parsed into Rsp_Config and its data is pushed into the
 * adapter. onItemClick then reads the tapped entry's v code to pick the next screen.
 */
package app.com.choyokawacho.zhaochezhu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import app.com.choyokawacho.zhaochezhu.R;
import app.com.choyokawacho.zhaochezhu.adapter.FuncAdapter;
import app.com.choyokawacho.zhaochezhu.constant.Constans;
import app.com.choyokawacho.zhaochezhu.model.FunEntity;
import app.com.choyokawacho.zhaochezhu.model.Rsp_Config;
import app.com.choyokawacho.zhaochezhu.net.Connetion;
import app.com.choyokawacho.zhaochezhu.utility.GsonUtil;
import app.com.choyokawacho.zhaochezhu.utility.SPUtils;

import java.io.IOException;

public class ActivityFuncLst extends Activity implements AdapterView.OnItemClickListener {

    private FuncAdapter mFuncAdapter;
    private ListView funclist;
    private Dialog progressDialog;
    /**
     * Created while the activity is built on the main thread, so runnables posted to it run on the
     * UI thread, where views and the adapter may be touched.
     */
    private Handler handler = new Handler();
    /**
     * Written by the worker thread and read by the posted runnable, so it carries the raw config
     * reply between the two threads.
     */
    String json= "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_func);

        funclist =  findViewById(R.id.list_fun);
        mFuncAdapter = new FuncAdapter(getApplicationContext());
        funclist.setAdapter(mFuncAdapter);
        funclist.setOnItemClickListener(this);
        initdata();
    }

    private void initdata()
    {
        // The dialog is built once and reused on later calls.
        if(progressDialog == null) {
            progressDialog = new Dialog(ActivityFuncLst.this, R.style.progress_dialog);
        }
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.show();
        progressDialog.setContentView(R.layout.loading_process_dialog_anim);
        // Because the dialog cannot be cancelled, it stays up until the posted callback dismisses
        // it.
        progressDialog.setCancelable(false);

        // Query for the getconfigs action. The platform name comes from Constans.plateformname.
        final String ps = "ac=getconfigs"+"&comp="+ "YOUR_SECRET_KEY"+"&os=a&v=2.0"+"&plate="+ Constans.plateformname;

        // The request runs off the main thread because Android throws NetworkOnMainThreadException
        // for network I/O on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    json = Connetion.getSysConfig(ps);
                    System.out.println("---json---"+json);
                } catch (IOException e) {

                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(!isDestroyed()) progressDialog.dismiss();  //界面已销毁时窗口已不在
                        // A null parse result is reported as a network error, and the list keeps
                        // whatever it showed before.
                        Rsp_Config rsp = GsonUtil.GsonToBean(json,Rsp_Config.class);
                        if(rsp == null){
                            msg("网络错误");
                                    return;
                        }
                        mFuncAdapter.setFunEntities(rsp.getData());
                        // Without this call the ListView would not redraw with the new entries.
                        mFuncAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        final FunEntity entity = (FunEntity) mFuncAdapter.getItem(i);
        // Routing by the entry's v string. "100" opens a web page. "1", "2", "1.2", "1.52" and
        // "1.53" open fixed activities. Any other code asks the user to update.
        if(entity.getV().equals("100")){

            Constans.current_url = entity.getPath()+"?uid="+ SPUtils.get(getApplicationContext(),Constans.uid);
            Intent intent = new Intent(ActivityFuncLst.this, ActivityWebviewH5.class);
            startActivity(intent);
        }else if(entity.getV().equals("1")){
            Intent intent = new Intent(ActivityFuncLst.this, ActivityMine.class);
            startActivity(intent);
        }else if(entity.getV().equals("2")){
            Intent intent = new Intent(ActivityFuncLst.this, ActivityMoveCar.class);
            startActivity(intent);
        }else if(entity.getV().equals("1.2")){
            Intent intent = new Intent(ActivityFuncLst.this, ActivitySearchInfo.class);
            startActivity(intent);
        }else if(entity.getV().equals("1.52")){
            Intent intent = new Intent(ActivityFuncLst.this, ActivitySearchINV.class);
            startActivity(intent);
        }
        else if(entity.getV().equals("1.53")){
            Intent intent = new Intent(ActivityFuncLst.this, ActivityShare.class);
            startActivity(intent);
        }
        else{
            // Codes this build does not recognise fall through to here.
            msg("请更新版本使用该功能");
        }

    }

    public void msg(String message){
        Toast.makeText(ActivityFuncLst.this, message, Toast.LENGTH_SHORT).show();
    }
}

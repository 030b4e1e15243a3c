package com.hh.smarthome.bind;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//监控底层服务
public abstract class MonitoringiHelper {
	private static final String TAG = "MonitoringiHelper";
    protected Activity context;
    private boolean _isOpen =false;//socket连接状态
	private int iDelay = 500;   //默认延时
    private final int POOL_SIZE = 5; // 单个CPU线程池大小  
    protected ExecutorService executorService ;  
    private boolean isRunning = false;
    private Thread clientThread;//用于与服务器连接线程   
    private WriteThread _WriteThread ; //发送数据线程
    private ReadThread _ReadThread ;// 接收数据线程
    private DispQueueThread _DispQueueThread ;// 刷新线程
    private OnStartServerListener onStartServerListener ;
    private OnModelListener onModelListener;
    private volatile Socket socketClient; 
    private String apIpAddress;
    private boolean readFlag=false;//True表示接收流程已启动  
    private boolean writeFlag=false;//True表示输出流程已启动  
    private boolean dispFlag=false;//True表示命令流程已启动 
    private volatile boolean isConnected =false;//标识socket是否处于连接状态
    private volatile boolean isReLogin =true;//AP模式登陆成功或失败
    private volatile boolean isReSend= true;//AP模式登陆成功后发送注册信息成功或失败
    private int reLoginCount =0;//AP模式登陆成功或失败的重试次数
    private int reSendCount =0;//AP模式登陆成功后发送注册信息的重试次数
    
    public void setOnStartServerListener(  
            OnStartServerListener onStartServerListener) {  
        this.onStartServerListener = onStartServerListener;  
    }  

   
    public void setOnModelListener( OnModelListener onModelListener ) {
    	  
        this.onModelListener = onModelListener;	
    }
    
    //发送socket紧急数据，检测socket是否连接
    private void socketConnectStatus() {
		 try {			
			    socketClient.sendUrgentData(0); 
			} catch (IOException e) {
				e.printStackTrace();
				isConnected = false;
				disConnected();
			} 
	}
    
    
    /**
     * Reads until the stream ends or isConnected turns false, then marks the link down if its socket
     * is still the current one, so ClientThread reconnects; each read becomes one Response, so a
     * message split across reads is parsed in pieces.
     */
    class ReadThread implements Runnable{
    	private final Socket socket = socketClient;
    	private InputStream input;
    	private byte[] buffer = new byte[300];  
    	public ReadThread(InputStream input) {
    		this.input = input;
		}
		@Override
		public void run() {
			try { 
				// The buffer is cleared once before the loop, not between reads; Response copies
				// only the first length bytes, so leftovers do not leak in.
				Arrays.fill(buffer, (byte)0);//清零
				int length = 0;  
	            while ((length = input.read(buffer)) > 0&&isConnected) {
	    				StaticVars.Response response = new StaticVars.Response(buffer, length);
	    				onDataReceived(response);
				}
        	} catch (Exception e) {
        		Log.e(TAG, "服务器连接断开 ");
				e.printStackTrace();
			}
			if(socket == socketClient) isConnected = false;
		}
    	
    }
 
    /**
     * Drives the login handshake and drains the send queue while connected on the socket it was
     * made for; a failed write marks that link down. After each sent command it waits 1000 ms so
     * the reply can be parsed before the next one.
     */
    class WriteThread implements Runnable{
    	private final Socket socket = socketClient;
    	private Queue<byte[]> QueueList = new LinkedList<byte[]>();
    	private OutputStream output;
		public WriteThread(OutputStream os) {
			this.output = os;
		}
 
		@Override
		public void run() {
			Log.d(TAG,"================================客户端发送线程启动成功!");
			try {
				// Each pass tries login until isReLogin is cleared, then registration until
				// isReSend is cleared; each is capped at 10 tries, about one per SLEEP_TIME pass
				// of 3000 ms.
				while(isConnected && socket == socketClient) {
					//循环发送登陆与注册信息
					if(onStartServerListener != null){
						//判断AP模式登陆是否成功
						if(isReLogin&&reLoginCount < 10){
							onStartServerListener.onApLogin();  //发送AP登陆，最多10次
							reLoginCount++;
						}
						else if(reLoginCount >= 10){
							// Ten failed logins, about 30 s, drop the connection; disConnected
							// resets the counters, so a reconnect starts the handshake again.
							disConnected();//作登陆出问题标志
							onStartServerListener.onApLoginFailed();//ap模块连接不可用
						}
						else if(isReSend && !isReLogin && reSendCount < 10){
							onStartServerListener.onApSend();  //发送注册，最多10次
							reSendCount++;
						}
						else if(reSendCount >= 10){
							onStartServerListener.onApSendFailed();//ap模块连接不可用
							disConnected();
						}
					}
					
					//发送数据输出
					byte[] cmdData;
					Log.d(TAG, "===========WriteThread============等待中...... "+QueueList.size());
					if(QueueList !=null){
						synchronized (this) { cmdData = QueueList.poll(); }//尝试取出数组，如果没有，则返回null
						if(cmdData != null){
							Log.d(TAG, "===========WriteThread============发送中...... ");
							output.write(cmdData);
							try {
								//发送数据后，保持一定时间延时，等待接收返回的数据，数据解析吧完成后再发送下一个命令
								Thread.sleep(StaticVars.REGISTER_TIME);
							} catch (Exception e) {
								e.printStackTrace();
								writeFlag = false;
							}
						}
					}
					// The queue is polled once per pass, so a queued command can wait up to
					// SLEEP_TIME before it is written.
					Thread.sleep(StaticVars.SLEEP_TIME);
				}
			} catch (Exception e) {
				Log.e(TAG, "服务器连接断开 ");
				e.printStackTrace();
				if(socket == socketClient) isConnected = false;
			}
		}
		
		/**
		 * Producers add under this lock, and run polls under it too.
		 */
		public synchronized void AddQueue(byte[] ComData)
        {
            QueueList.add(ComData);
        }
		
    }
    
    /**
     * Hands received responses to onModelListener one at a time, at most one per 200 ms while
     * items are waiting.
     */
    private class DispQueueThread implements Runnable
    {
        private final Socket socket = socketClient;
        private Queue<StaticVars.Response> QueueList = new LinkedList<StaticVars.Response>();
        @Override
        public void run() {
        	Log.d(TAG, "+++++++++++++++++++++++数据界面刷新线程启动成功 ");
            try{
            	while(isConnected && socket == socketClient)
                {
                   if(QueueList!=null){
                	   StaticVars.Response info;
                	   synchronized (this) { info = QueueList.poll(); }
	                   if(info!=null){
	                	    if(onModelListener != null)
	                	    	 onModelListener.onRefreshListener(info);  //更新界面 
	                	    Thread.sleep(StaticVars.DIS_TIME);
	                   }
                   }
                   Thread.sleep(StaticVars.DIS_TIME);
                }
            }catch(Exception e){
            	e.printStackTrace();
            	isConnected = false;
            }
            
        }
        public synchronized void AddQueue(StaticVars.Response ComData)
        {
            QueueList.add(ComData);
        }
    }
 
    // Constructor  
    public MonitoringiHelper(Activity context) {
    	this.context = context;
        // The pool holds processors × 5 threads; each connection uses three (read, write,
        // display). MonitoringControl.disConnect shuts it down when the screen ends.
        executorService = Executors.newFixedThreadPool(Runtime.getRuntime() .availableProcessors() * POOL_SIZE);
    }
 
    /**
     * Clearing isConnected ends all three worker loops on their next check; the login and
     * registration state is reset for the next connection.
     */
    public void disConnected(){
    		isRunning = false;
    		isConnected = false;
            // Dropping the thread reference makes ClientThread's loop condition false, so that
            // thread exits, and a later open can start a new one.
            clientThread = null;
            if(socketClient !=null){
	        	try {
					socketClient.close();
					socketClient = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
            }   
            _isOpen = false;
            isReLogin = true;
            isReSend = true;
            reLoginCount =0;
            reSendCount =0;
    }
    
	/**
	 * Closes any earlier socket, then connects to the access point's address on DEFAULT_PORT; on
	 * any failure isConnected stays false and the caller retries.
	 */
	public void initClient() {
    	try {
    		apIpAddress =StaticVars.getApIpAddress(context);
	    	Log.i("apIpAddress", "apIpAddress :"+apIpAddress);
	    	if(socketClient != null) socketClient.close();
	    	socketClient = new Socket(apIpAddress, StaticVars.DEFAULT_PORT); 
	    	Log.i(TAG, "socket初始化成功！");
	    	//连接成功后启动流程
	    	isConnected = true;
	        // The flags are cleared so initUiThread starts fresh read, write and display workers
	        // for the new socket; the old ones stop, their socket no longer being the current one.
	        readFlag=false;//True表示接收流程已启动  
	        writeFlag=false;//True表示输出流程已启动  
	        dispFlag=false;//True表示命令流程已启动 
	        initUiThread(socketClient.getInputStream(),socketClient.getOutputStream());  //启动各类流程
			if(onStartServerListener != null){
				onStartServerListener.onReconnect();
			}
       } catch (Exception e) {
        	Log.e(TAG, "重连中..........");
        	isConnected = false;
       }
      
    }
    
    /**
     * Keeps the link up: while this is the current client thread, it checks every 3 s and
     * reconnects with a 1 s pause when the socket is gone or down.
     */
    public class ClientThread implements Runnable {  
    	
	        @Override  
	        public void run() {  	       
	            initClient();  
	            try {  
	                while (clientThread == Thread.currentThread() && !isRunning) {  
	                    if (socketClient != null &&isConnected) {  
	                    	Thread.sleep(StaticVars.SLEEP_TIME); 
	                    } else {  
	                        initClient();  
	                        Thread.sleep(1000);  
	                    }  
	                }  
	                if (socketClient != null) {  
	                    socketClient.close();  
	                }  
	            } catch (Exception e) {  
	                e.printStackTrace();  
	            }  
	        }  
    } 
    
    public void open() throws SocketException {
    	// Only one client thread is started; calling open again while it runs only sets the flags.
    	isRunning = false;
    	_isOpen = true;
    	if (clientThread == null) {  //启动socket连接线程
	        clientThread = new Thread(new ClientThread());  
	        clientThread.start();  
    	}
    }
    
    //初始化通信接口线程
    public void initUiThread(InputStream input,OutputStream output){
    	//启动读取接收线程
        if(!readFlag)
        {
        	readFlag=true;
        	_ReadThread = new ReadThread(input);
            executorService.execute(_ReadThread);
        }
        //启动写接收数据线程
        if(!writeFlag)
        {
        	writeFlag=true;
        	_WriteThread = new WriteThread(output);
            executorService.execute(_WriteThread);
        }
        //启动刷新线程
        if(!dispFlag)
        {
        	dispFlag=true;
            _DispQueueThread = new DispQueueThread();
            executorService.execute(_DispQueueThread);
        }
    }
    
    public void initPc_Cloud(){
    	
    }
    
    //socket连接状态获取
    public boolean isOpen(){
    	return _isOpen;
    }
    
    //获取延时常量
    public int getiDelay(){
    	return iDelay;
    }
    //是否重新登录
    public boolean isReLogin() {
		return isReLogin;
	}


	public void setReLogin(boolean isReLogin) {
		this.isReLogin = isReLogin;
	}

	//是否重新发送注册信息
	public boolean isReSend() {
		return isReSend;
	}


	public void setReSend(boolean isReSend) {
		this.isReSend = isReSend;
	}

    //设置延时
    public void setiDelay(int iDelay){
    	this.iDelay = iDelay;
    }
    
    // 以下回调函数通过其他线程触发,需要注意时序问题
    public void onDataReceived(StaticVars.Response ComRecData){
		if(_DispQueueThread!=null){
			_DispQueueThread.AddQueue(ComRecData); // 加入刷新队列
		}		
    }
    
    /**
     * Commands queued before the write worker exists are dropped, not buffered.
     */
    public void onSendDataReceived(final byte[] ComRecData) {
    	if(_WriteThread!=null){
	    	Log.d(TAG, "===================onSendDataReceived=============发送数据");
	    	_WriteThread.AddQueue(ComRecData); //加入发送队列
    	}
    }
    
    public interface OnStartServerListener {  
        void onApLogin();  
        void onApSend();
        void onReconnect();
        void onApLoginFailed();//ap模块连接不可用
        void onApSendFailed();//ap模块连接不可用
     }
    
  
}

/*
 * Finishes the activity and then hands the result to the shared static callback in
 * CMMusicActivity, clearing it afterwards so it fires at most once. The ReqType intent extra
 * decides the result's shape. For types 1, 3, 14 and 15, a non-null result that is not already a
 * DownlinkResult is wrapped in one. For type 11, a non-null result that is not an IdentityResult
 * is wrapped in an IdentityResult. Every other case passes the result through unchanged, null
 * included.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.BaseResult;
import com.cmsc.cmmusic.common.model.DownlinkResult;
import com.cmsc.cmmusic.common.model.IdentityResult;

//结束回调
	      final class FinishCallbackRunnable implements Runnable {
	 		 private CMMusicActivity activity;
	       	 private final BaseResult result;
	       	 FinishCallbackRunnable(CMMusicActivity activity, BaseResult result) { 
	       		 this.activity = activity;
	       		 this.result = result; 
	       	 }
			@Override
			public final void run() {
			activity.finish();
			// Nothing is delivered when no callback is registered; because the callback is set to
			// null after each delivery, a second run delivers nothing.
			if(CMMusicActivity.callback != null) {
			    int reqType = activity.getIntent().getIntExtra("ReqType", -1);
		   	    if( (reqType == 1 || reqType == 3 || reqType == 14 || reqType == 15) && result != null && !(result instanceof DownlinkResult)) {
					DebugLog.log("TAG",  "mCallbackRet class type : " + result.getClass());
			    	
					if (result instanceof BaseResult) {
						DownlinkResult downlink = new DownlinkResult(result); 
						CMMusicActivity.callback.onResult(downlink); 
						CMMusicActivity.callback = null; 
					}else {
						DownlinkResult downlink = new DownlinkResult();
						CMMusicActivity.callback.onResult(downlink);
						CMMusicActivity.callback = null;
					}
		   	    }else if(reqType == 11 && result != null && !(result instanceof IdentityResult)) {
		   	    	DebugLog.log("TAG",  "mCallbackRet class type : " + result.getClass());
		   	    	
		   	    	if (result instanceof BaseResult) {
		   	    		IdentityResult identity = new IdentityResult(result); 
		   	    		CMMusicActivity.callback.onResult(identity); 
		   	    		CMMusicActivity.callback = null; 
		   	    	}else {
		   	    		IdentityResult identity = new IdentityResult();
		   	    		CMMusicActivity.callback.onResult(identity);
		   	    		CMMusicActivity.callback = null;
		   	    	}
		   	    }else {
			    	CMMusicActivity.callback.onResult(result);
					CMMusicActivity.callback = null;
		   	    }
			}	
		 }	
	}

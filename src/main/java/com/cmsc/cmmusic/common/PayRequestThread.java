/*
 * Fetches the pricing policy for requestKey on its own thread and decides whether the flow ends, a
 * verification-code step is posted, or the policy goes to the order view. ReqType 4 and 10 end the
 * activity with the code and message on success; on failure, only codes 100100 and 300002
 * respectively are shown in the view instead. ReqType 14 and 15 also fetch music details before
 * continuing. Any exception falls back to an empty policy with SMS auth mode. The finally block
 * dismisses progress on every path, including early returns.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.AuthMode;
import com.cmsc.cmmusic.common.model.BaseResult;
import com.cmsc.cmmusic.common.model.MemberInfo;
import com.cmsc.cmmusic.common.model.MusicInfo;
import com.cmsc.cmmusic.common.model.MusicListResult;
import com.cmsc.cmmusic.common.model.PolicyResult;
import com.cmsc.cmmusic.common.model.PolicyType;
import com.cmsc.cmmusic.common.model.UserResult;

//支付请求线程
	final class PayRequestThread extends Thread {
		
		private final String requestKey;
		private final PolicyType request;
		private final boolean queryFlag;
		private final BaseOrderView callback;
		private final boolean queryEnabled;
		CMMusicActivity activity;
		
		PayRequestThread(CMMusicActivity activity, String requestKey, PolicyType request, boolean queryFlag, BaseOrderView callback, boolean queryEnabled) {
			super();
			this.activity = activity;
			this.requestKey = requestKey;
			this.request = request;
			this.queryFlag = queryFlag;
			this.callback = callback; 
			this.queryEnabled  = queryEnabled;
			}
		
		@Override
		public final void run() {
			try {
				PolicyResult requestPo =  MusicApi.queryPolicy(activity, requestKey, request, queryFlag);
				// Each getIntExtra reads ReqType again; a missing extra yields -1, which matches
				// none of the branches and so takes the generic path.
				if (!"000000".equals(requestPo.getCode())) {
					if(activity.getIntent().getIntExtra("ReqType", -1)==4) {
						
						if("100100".equals(requestPo.getCode())) {
							callback.showResult(requestPo);
							return;
						}
					}
					else if(activity.getIntent().getIntExtra("ReqType", -1)==10) {
						
						if("300002".equals(requestPo.getCode())) {
							callback.showResult(requestPo);
							return;
						}
					}
					// Reached for every failure code except the two shown above: the activity ends
					// with the server's code and message.
					BaseResult result = new BaseResult();
					result.setCode(requestPo.getCode());
					result.setMessage(requestPo.getMessage());
					activity.finishWithResult(result);
					
					return;
				} 
				else {
					if(activity.getIntent().getIntExtra("ReqType", -1)==4) {
							BaseResult result = new BaseResult();
							result.setCode(requestPo.getCode());
							result.setMessage(requestPo.getMessage());
							activity.finishWithResult(result);
							return;
						}
					else if(activity.getIntent().getIntExtra("ReqType", -1)==10) {
						
							BaseResult result = new BaseResult();
							result.setCode(requestPo.getCode());
							result.setMessage(requestPo.getMessage());
							activity.finishWithResult(result);
							return;
						}
					else if((activity.getIntent().getIntExtra("ReqType", -1)==14) || (activity.getIntent().getIntExtra("ReqType", -1)==15))
					{
						// A failure here ends the flow; on success a null MusicInfo leaves the
						// policy's existing music info untouched.
						MusicListResult response = MusicApi.queryMusicByMusic(activity, requestKey);
						if(!"000000".equals(response.getCode())) {
							BaseResult result = new BaseResult();
							result.setCode(response.getCode());
							result.setMessage(response.getMessage());
							activity.finishWithResult(result);
							
							return;
						} else {
							MusicInfo musicinfo = response.getMusicInfo();
							
							if (musicinfo != null) {
								requestPo.setMusicInfo(musicinfo);
							}
						}
					}
					
					// 如果是验证码方式直接显示验证码视图。   
					if (AuthMode.verifyCode == requestPo.getAuthMode()) {
						// Verification-code policies skip the member lookup and the order view;
						// PayRequestSuccessRunnable gets this thread instead.
						activity.handler.post(new PayRequestSuccessRunnable(this));
						return;
					}
					
					// 查询用户信息
					if (queryEnabled) {
						try {
							UserResult response = MusicApi.queryUser(activity);
							
							if (response != null) {
								MemberInfo memberInfo = null;
								// Code 301001 is turned into a MemberInfo with status "0"; for any
								// other code the response's own member info, possibly null, is
								// attached.
								if ("301001".equals(response.getCode())) {
									memberInfo = new MemberInfo();
									memberInfo.setMemberStatus("0");
								} else {
									memberInfo = response.getMemberInfo();
								}
								requestPo.setMemberInfo(memberInfo);
							}
						} catch (Exception e) {
							// Failures of the member lookup are swallowed so the order view is
							// still shown, just without member info.
							e.fillInStackTrace();
						}
					}
					
					// 显示购买页面
					callback.showResult(requestPo);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 出错时使用短信方式验证
				PolicyResult requestPo = new PolicyResult();
				requestPo.setAuthMode(AuthMode.sms);
				callback.showResult(requestPo);
				return;
			} finally {
				// 收起进度条
				activity.dismissProgress();
			}
		}
	}

package com.elnovex.callback;

/**
 * 回调接口
 */
public interface MyCallBack {

	/**
	 * 写入文件回调接口
	 */
	public interface WriteFileCallBack {
		/**
		 * 返回结果
		 * 
		 * @param flag
		 *            结果标示
		 * @param result
		 *            返回结果
		 */
		public void onResult(String filename, int flag, String result);
	}

	/**
	 * 解析返回JSON
	 */
	public interface ParserJsonCallBack {
		/**
		 * 返回结果
		 * 
		 * @param obj
		 *            返回的对象
		 * @param flag
		 *            结果标示
		 * @param errorString
		 *            错误返回信息
		 */
		public void onResult(Object obj, int flag, String errorString);
	}

	/**
	 * U3dUtilsCallBack
	 */
	public interface U3dUtilsCallBack {
		/**
		 * 返回结果
		 * 
		 * @param name
		 *            名字
		 * @param flag
		 *            错误编号
		 * @param errorString
		 *            返回错误内容
		 */
		public void onResult(String name, int flag, String errorString);
	}

	/**
	 * 支付回调接口
	 */
	public interface PayCallBack {
		/**
		 * 数据返回
		 * 
		 * @param pageTyle
		 *            标示
		 * @param resultString
		 *            请求返回数据
		 */
		public void onResult(String pageTyle, int resultFlag,
				String resultString);
	}

	
	/**
	 * 公共Post回调接口
	 */
	public interface PostCallBack {
		/**
		 * 返回结果
		 */
		public void onResult(String pageString, int resultFlag,
				String resultString);
	}

	
}

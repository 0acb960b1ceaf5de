/*
 * Parses multipart/form-data requests with Commons FileUpload and wraps the original request in a
 * MultipartRequest that carries a parameter map and a file map; other requests are returned as
 * they are. Text fields are decoded with a static encoding and collected as String arrays per
 * field name. File parts are stored through UploadFileUtil and logged when the upload engine
 * logger is enabled. Size limit, temp directory, memory threshold and encoding are static, so a
 * setter affects every later parse. Failures become EOSRuntimeException, and size overflows become
 * UploadFileSizeLimitExceededException.
 */
package com.peldelia.ext.access.http.processor;

import com.allavan.access.http.IMultipartResolver;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.exception.EOSException;
import com.allavan.system.exception.EOSRuntimeException;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.StringUtil;
import com.peldelia.access.http.impl.processor.UploadFileUtil;
import com.peldelia.ext.access.http.IUploadFile;
import com.peldelia.ext.common.logging.EngineLogger;
import com.peldelia.ext.common.logging.LoggerFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class MultipartResolver implements IMultipartResolver {
	
	public static final String DEFAULT_PAGEFLOW_ENCODING = "GBK";
	
	/**
	 * Static, so setEncoding changes header and field decoding for every resolver; null skips
	 * explicit encoding and leaves the library defaults.
	 */
	private static String encoding = DEFAULT_PAGEFLOW_ENCODING;

	/**
	 * Needs a value before the first multipart request; the directory is created when missing. It
	 * holds spooled parts and is passed to UploadFileUtil as the save location.
	 */
	private static File fileUploadTempDir = null;

	/**服务端所允许上传文件大小5M*/
	private static int uploadFileMaxsize = 1024 * 1024 * 5;

	/**临时文件大小设置10K*/
	private static int uploadFileInmemorySize = 1024 * 10;

	/**
	 * Field name to String[] for text fields, and field name to one IUploadFile or an
	 * IUploadFile[] for files; both maps are shared by every call on the same instance.
	 */
	private Map multipartFiles = new HashMap();
	
	private Map multipartParameters = new HashMap();
	
	private static Logger logger = TraceLoggerFactory.getLogger(MultipartResolver.class);
  
	/**
	 * Returns a copy one longer with str appended: {"a"} plus "b" gives {"a","b"}; a null or empty
	 * array yields {str}.
	 */
	private static String[] addStringToArray(String[] array, String str) {
		if ((array == null) || (array.length == 0)) {
			return new String[] { str };
		}
		String[] newArr = new String[array.length + 1];
		System.arraycopy(array, 0, newArr, 0, array.length);
		newArr[array.length] = str;
		return newArr;
	}

	public HttpServletRequest resolveMultipart(HttpServletRequest request) {

		try { 
			String encType = request.getContentType();
			// Lower-casing first makes the test ignore case, and startsWith ignores parameters, so
			// "Multipart/Form-Data; boundary=x" matches.
			if (encType != null
					&& encType.toLowerCase().startsWith("multipart/form-data")) {
				EngineLogger engineLog = LoggerFactory.getUploadFileCurrentEngineLogger();
				try{
					if (!fileUploadTempDir.exists()) {
						fileUploadTempDir.mkdirs();
					}
					// Parts up to uploadFileInmemorySize bytes (10 KB by default) stay in memory;
					// larger ones are written to the temp directory.
					DiskFileItemFactory factory = new DiskFileItemFactory(
							uploadFileInmemorySize, fileUploadTempDir);
					ServletFileUpload upload = new ServletFileUpload(factory);
					if (encoding != null) {
						upload.setHeaderEncoding(encoding); 
					}
					// The limit covers the whole request, 5 MB by default; exceeding it makes
					// parseRequest throw SizeLimitExceededException, which the outer catch
					// converts.
					upload.setSizeMax(uploadFileMaxsize);
					List items = upload.parseRequest(request);
					Iterator iter = items.iterator();
					while (iter.hasNext()) {
						FileItem item = (FileItem) iter.next();
						if (item.isFormField()) {
							item.getFieldName();
							String value = null;
							try{
								if(encoding != null){
									value = item.getString(encoding);
								}else{
									value = item.getString();
								}
							}catch(UnsupportedEncodingException e){
								// An unknown charset name falls back to the item's default
								// decoding instead of failing the request.
								e.printStackTrace();
								value = item.getString();
							}
							// Repeated field names collect every value in submission order.
							String[] curParam = (String[]) multipartParameters
									.get(item.getFieldName());
							if (curParam == null) {
								multipartParameters.put(item.getFieldName(),
										new String[] { value });
							} else {
								String[] newParam = addStringToArray(curParam,
										value);
								multipartParameters.put(item.getFieldName(),
										newParam);
							}
						} else {
							long beginTime = System.currentTimeMillis();
							IUploadFile uploadFile = UploadFileUtil.doUploadFile(item, fileUploadTempDir.getAbsolutePath());
							if(engineLog.isEngineEnabled()){
								engineLog.log("upload",StringUtil.concat(new Object[]{"[@uploadFileName][",uploadFile.getClientFileName(),"][@uploadFileSize][",
										uploadFile.getSize(), "][@uploadFileSavePath][",
										uploadFile.getFilePath(),"][@runningTime][",System.currentTimeMillis() - beginTime,"ms]"}));
							}
							// Indexed names such as "files[0]" and "files[1]" fold into "files",
							// so they share one entry.
							String fieldName = getFormFileName(item.getFieldName());
							// A first file is stored bare, a second turns the entry into a
							// two-element array, and later ones extend it; three files under "doc"
							// end as an IUploadFile[3].
							Object files = multipartFiles.remove(fieldName);
							if (files == null) {
								multipartFiles.put(fieldName, uploadFile);
							}else if (files instanceof IUploadFile) {
								IUploadFile[] filesArr={(IUploadFile)files,uploadFile};
								multipartFiles.put(fieldName,filesArr);
							} else {
								IUploadFile[] filesArr = (IUploadFile[]) files;
								IUploadFile[] filesNewArr = new IUploadFile[filesArr.length + 1];
								System.arraycopy(filesArr, 0, filesNewArr, 0,
										filesArr.length);
								filesNewArr[filesArr.length] = uploadFile;
								multipartFiles.put(fieldName, filesNewArr);
							}
						}
					}
					
					MultipartRequest multiRequest = new MultipartRequest(request,multipartParameters,multipartFiles);
					return multiRequest;
				}catch (Exception e) {
					engineLog.log("upload", e);
					throw e;
				}
			}
		} catch (Exception e) {
			logger.error(e);
			// Converted with the permitted and actual byte counts so both can appear in the error
			// message.
			if (e instanceof FileUploadBase.SizeLimitExceededException) {
				long permittedSize = ((FileUploadBase.SizeLimitExceededException) e).getPermittedSize();
				long actualSize = ((FileUploadBase.SizeLimitExceededException) e).getActualSize();
				throw new UploadFileSizeLimitExceededException(permittedSize,actualSize);
			}else if (e instanceof EOSRuntimeException) {
				throw (EOSRuntimeException)e;
			} else if(e instanceof EOSException){
				// Keeps the code, message and cause of the checked exception while making it
				// unchecked.
				throw new EOSRuntimeException(((EOSException)e).getCode(), 
										((EOSException)e).getMessage(), 
										((EOSException)e).getCause());
			}else{
				throw new EOSRuntimeException("12101005", e.getMessage(), e);
			}
		}
		// Reached only for non-multipart requests, which pass through unwrapped.
		return request;

	}
  /**
   * Cuts at the first "[" only when the name ends with "]": "a[2]" gives "a", while "a[2]x" stays
   * as is.
   */
  private String getFormFileName(String fieldName){
	  if (fieldName.endsWith("]")) {
		  int pos=fieldName.indexOf("[");
		  fieldName = fieldName.substring(0,pos);
	  }
	 return fieldName;
  }

	public static String getEncoding() {
		return encoding;
	}

	public static void setEncoding(String encodingParam) {
		encoding = encodingParam;
	}

	public static File getFileUploadTempDir() {
		return fileUploadTempDir;
	}

	public static void setFileUploadTempDir(File fileUploadTempDir) {
		MultipartResolver.fileUploadTempDir = fileUploadTempDir;
	}

	public static int getUploadFileInmemorySize() {
		return uploadFileInmemorySize;
	}

	public static void setUploadFileInmemorySize(int uploadFileInmemorySize) {
		MultipartResolver.uploadFileInmemorySize = uploadFileInmemorySize;
	}

	public static int getUploadFileMaxsize() {
		return uploadFileMaxsize;
	}

	public static void setUploadFileMaxsize(int uploadFileMaxsize) {
		MultipartResolver.uploadFileMaxsize = uploadFileMaxsize;
	}

}

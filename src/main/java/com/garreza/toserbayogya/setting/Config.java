/*
 * Keeps two small JSON files in a toserbayogya folder at the root of external storage:
 * setting.json holds login and preference flags, and tmppost.json holds one resource, action and
 * content triple. Every writer first calls verifyDirectory, which throws IOException when storage
 * is not mounted and creates the folder otherwise. The create methods write a default object only
 * when the file is absent, and the save methods overwrite the whole file. The get methods read the
 * file back and return null when it is missing, unreadable or not valid JSON, so callers must
 * check for null.
 */
package com.garreza.toserbayogya.setting;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class Config 
{
	//mengatur tempat penyimpanan di 'extSdCard/toserbayogya'
	String mDirectoryName = null;
	{
	    // Runs in the instance initializer, so the path is computed once, when each Config is
	    // constructed, before any method can use it.
	    mDirectoryName = Environment.getExternalStorageDirectory().getAbsolutePath();
	    mDirectoryName += "/toserbayogya";
	}
	
	/**
	 * Set by verifyDirectory on each call and null until that method has run once.
	 */
	File directory;
	
	/**
	 * Leaves an existing setting.json untouched, so calling this on every start keeps saved
	 * values. Flags are stored as the strings "false", not as JSON booleans, so readers must
	 * compare strings.
	 */
	public void createSetting() throws IOException
	{
		try {
			verifyDirectory();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		String mFileName = mDirectoryName + "/setting.json";
		File newjsonfile = new File(mFileName);
		if( !newjsonfile.exists() ) {
			 try {
				// A failure here is only logged; the FileOutputStream below then tries to create
				// the file itself and rethrows FileNotFoundException if it cannot.
				newjsonfile.createNewFile();
				} catch (IOException e) {
				Log.e("IOException", "exception in createNewFile() method");
				}
			FileOutputStream fileos = null;
		    try {
		        fileos = new FileOutputStream(newjsonfile);
		    } catch (FileNotFoundException e) {
		        Log.e("FileNotFoundException", "can't create FileOutputStream");
		        throw e;
		    }
		    JSONObject object = new JSONObject();
		    try {
				object.put("username", "");
				object.put("password", "");
				object.put("login", "false");
				object.put("autosync", "false");
				object.put("pushnotif", "false");
				object.put("session", "false");
				OutputStreamWriter myOutWriter = new OutputStreamWriter(fileos);
				myOutWriter.append(object.toString());
			    myOutWriter.close();
			    fileos.close();
		    } catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads setting.json line by line and adds back the newline that readLine drops, then parses
	 * the text. A missing file, a read error, or an empty or malformed file all end with null
	 * being returned.
	 */
	public JSONObject getSetting()
	{
		String mFileName = mDirectoryName + "/setting.json";
		File newjsonfile = new File(mFileName);
		JSONObject rvalue = null;
		FileInputStream fIn;
		BufferedReader myReader;
		try {
			fIn = new FileInputStream(newjsonfile);
			myReader = new BufferedReader(
			        new InputStreamReader(fIn));
			String aDataRow = "";
			String aBuffer = "";
			while ((aDataRow = myReader.readLine()) != null) {
			aBuffer += aDataRow + "\n";
			}
			fIn.close();
			rvalue = new JSONObject(aBuffer);
		} catch (FileNotFoundException e) { 
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rvalue;
	}
	
	/**
	 * Opening the FileOutputStream truncates the old content, so the file ends up holding exactly
	 * these six values. With org.json, putting a null value removes the key, so a null argument
	 * leaves that key out of the file.
	 */
	public void saveSetting(String username, String password, String login, String autosync, String pushnotif, String session) throws IOException
	{
		try {
			verifyDirectory();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		String mFileName = mDirectoryName + "/setting.json";
		File newjsonfile = new File(mFileName);
		try {
			newjsonfile.createNewFile();
			} catch (IOException e) {
			Log.e("IOException", "exception in createNewFile() method");
			}
		FileOutputStream fileos = null;
	    try {
	        fileos = new FileOutputStream(newjsonfile);
	    } catch (FileNotFoundException e) {
	        Log.e("FileNotFoundException", "can't create FileOutputStream");
	        throw e;
	    }
	    JSONObject object = new JSONObject();
	    try {
			object.put("username", username);
			object.put("password", password);
			object.put("login", login);
			object.put("autosync", autosync);
			object.put("pushnotif", pushnotif);
			object.put("session", session);
			OutputStreamWriter myOutWriter = 
                    new OutputStreamWriter(fileos);
			myOutWriter.append(object.toString());
		    myOutWriter.flush();
		    myOutWriter.close();
		    fileos.close();
	    } catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Follows the same steps as createSetting, but for tmppost.json, with empty resource, action
	 * and content written only when the file is absent.
	 */
	public void createPost() throws IOException
	{
		try {
			verifyDirectory();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		String mFileName = mDirectoryName + "/tmppost.json";
		File newjsonfile = new File(mFileName);
		if( !newjsonfile.exists() ) {
			 try {
				newjsonfile.createNewFile();
				} catch (IOException e) {
				Log.e("IOException", "exception in createNewFile() method");
				}
			FileOutputStream fileos = null;
		    try {
		        fileos = new FileOutputStream(newjsonfile);
		    } catch (FileNotFoundException e) {
		        Log.e("FileNotFoundException", "can't create FileOutputStream");
		        throw e;
		    }
		    JSONObject object = new JSONObject();
		    try {
				object.put("resource", "");
				object.put("action", "");
				object.put("content", "");
				OutputStreamWriter myOutWriter = new OutputStreamWriter(fileos);
				myOutWriter.append(object.toString());
			    myOutWriter.close();
			    fileos.close();
		    } catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads tmppost.json with the same steps as getSetting and returns null on any failure.
	 */
	public JSONObject getPost()
	{
		String mFileName = mDirectoryName + "/tmppost.json";
		File newjsonfile = new File(mFileName);
		JSONObject rvalue = null;
		FileInputStream fIn;
		BufferedReader myReader;
		try {
			fIn = new FileInputStream(newjsonfile);
			myReader = new BufferedReader(new InputStreamReader(fIn));
			String aDataRow = "";
			String aBuffer = "";
			while ((aDataRow = myReader.readLine()) != null) {
			aBuffer += aDataRow + "\n";
			}
			fIn.close();
			rvalue = new JSONObject(aBuffer);
		} catch (FileNotFoundException e) { 
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rvalue;
	}
	
	/**
	 * The file holds a single object, so only the triple from the latest call survives.
	 */
	public void savePost(String nresource,String naction,String ncontent) throws IOException
	{
		try {
			verifyDirectory();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		String mFileName = mDirectoryName + "/tmppost.json";
		File newjsonfile = new File(mFileName);
		try {
			newjsonfile.createNewFile();
			} catch (IOException e) {
			Log.e("IOException", "exception in createNewFile() method");
			}
		FileOutputStream fileos = null;
	    try {
	        fileos = new FileOutputStream(newjsonfile);
	    } catch (FileNotFoundException e) {
	        Log.e("FileNotFoundException", "can't create FileOutputStream");
	        throw e;
	    }
	    JSONObject object = new JSONObject();
	    try {
			object.put("resource", nresource);
			object.put("action", naction);
			object.put("content", ncontent);
			OutputStreamWriter myOutWriter = 
                    new OutputStreamWriter(fileos);
			myOutWriter.append(object.toString());
		    myOutWriter.flush();
		    myOutWriter.close();
		    fileos.close();
	    } catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Throws unless the storage state is exactly MEDIA_MOUNTED, so a read-only mount fails too. A
	 * failed mkdirs is only logged, and the problem then surfaces later as FileNotFoundException
	 * when a file is opened.
	 */
	public void verifyDirectory() throws IOException
	{
		//setting untuk directory
		String state = Environment.getExternalStorageState();
	    if (!state.equals(Environment.MEDIA_MOUNTED))
	    {
            throw new IOException("SD Card is not mounted.  It is " + state + ".");
	    }
	    Log.v("verify_tag", "SD Card mounted");

	    directory = new File(mDirectoryName);
	    Log.v("counter - verifyDirectory", "Nama directorynya adalah = " + mDirectoryName);

	    // if this directory does not exist, make one.
	    if ( !directory.exists() )
	    {
	    	if (directory.mkdirs())
	    		Log.v("verify_tag", "Directory telah dibuat");
	    	else
	    		Log.e("verify_tag", "Directory gagal dibuat");
	    }
	    else {
	    	if (!directory.exists() && !directory.mkdirs())
            {
                Log.e("verify_tag", "Directory gagal dibuat");
            }
        }
	    Log.v("verify_tag", "verifyDirectory sukses, directory telah ada = " + directory.toURI());
	}
}

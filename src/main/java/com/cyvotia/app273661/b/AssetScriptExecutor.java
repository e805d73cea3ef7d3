/*
 * Loads a statement script from an app asset, parses it into statements and runs them through
 * executeAll, returning how many ran successfully.
 */
package com.cyvotia.app273661.b;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.error.FatalException;

public abstract class AssetScriptExecutor extends ScriptExecutor {
	private String assetPath;
	
	public AssetScriptExecutor(String assetPath) {
		this.assetPath = assetPath;
	}
	
	public final int runFromAssets(Context context) throws FatalException {
		ScriptConfig config = null;
		
		InputStream is = null;
		// Any failure while opening or parsing the asset is rethrown as FatalException, while a
		// failure on close is only reported, so it cannot replace the parse result.
		try {
			is = context.getAssets().open(this.assetPath);
			config = ScriptConfig.parse(is);
		} catch(Exception e) {
			throw new FatalException(e);
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {
					ErrorReporter.reportException(e);
				}
			}
		}
			
		return config != null ? executeAll(config.getStatements()) : -1;
	}
}

/*
 * Sends an add-favorite request with the given parameters in the background. Only doInBackground
 * is overridden, so the returned status and stored response are not acted on.
 */
package unnamed;

import android.os.AsyncTask;

import com.pelsator.www.MyActivity;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Asynchronously request order data from the remote server
 *
 */
public class MyActivityRequestTask extends AsyncTask<List<NameValuePair>, Void, String> {

    private ResultResponse result;
    final MyActivity activity;
    public MyActivityRequestTask(MyActivity activity){
    	this.activity = activity;
    }
    
    @Override
    protected String doInBackground(List<NameValuePair>... data) {

        // Only the first parameter list is sent; with none, null is passed.
        List<NameValuePair> nameValuePairs = null;
        if (data.length > 0)
            nameValuePairs = data[0];

        result = DataRepository.of(activity).addFavorite(nameValuePairs);
        return result.status;

    }

}

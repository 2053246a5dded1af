/*
 * Runs when the user confirms the delete dialog for one address, starting a background delete task
 * whose only request parameter is the consignee's id.
 */
package unnamed;

import android.content.DialogInterface;

import com.pelsator.www.function.adress.ConsigneeList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final ConsigneeList consigneeList;

    private Consignee consignee;

    public ConfirmDeleteListener(ConsigneeList consigneeList, Consignee consignee) {
        this.consigneeList = consigneeList;
        this.consignee = consignee;
    }

    /**
     * The list screen is passed twice: once as the owner whose list the task updates, and once as
     * the Context the task uses for the repository and toasts.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        //删除
        ConsigneeDeleteTask deleteTask = new ConsigneeDeleteTask(consigneeList, consigneeList, consignee);
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("id", consignee.id));
        deleteTask.execute(nvps);
    }
}

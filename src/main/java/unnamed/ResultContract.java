package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Activity-result contracts, picked by kind: 1 opens a document (input the MIME types, output its
 * Uri), 3 starts an activity for its result (input an Intent, output an ActivityResult).
 */
public final class ResultContract extends ActivityResultContract<Object, Object> {
    public final int kind;
    public final ActivityResultContract contract;

    public ResultContract(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                contract = new ActivityResultContracts.OpenDocument();
                break;
            case 3:
                contract = new ActivityResultContracts.StartActivityForResult();
                break;
            default:
                throw new IllegalArgumentException("Unknown contract kind " + kind);
        }
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        return contract.createIntent(context, input);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return contract.parseResult(resultCode, intent);
    }
}

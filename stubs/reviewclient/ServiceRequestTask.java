// Stand-in for Play Core's service request task: runs the request.
package reviewclient;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ServiceRequestTask implements Runnable {
    private final Runnable request;

    public ServiceRequestTask(ServiceConnector connector, TaskCompletionSource source, TaskCompletionSource result, Runnable request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.run();
    }
}

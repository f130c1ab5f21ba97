package holder;

import app.model.Request;

// Keeps the request the user tapped in a list, for the detail screen
public class SelectedRequestHolder {
    private static final SelectedRequestHolder instance = new SelectedRequestHolder();
    private Request request;

    public static SelectedRequestHolder getInstance() {
        return instance;
    }

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }
}

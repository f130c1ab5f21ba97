package holder;

import app.model.AppUser;

/** Holds the donor (or chat partner) chosen on one screen for the screen opened next. */
public class SelectedDonorHolder {
    private static final SelectedDonorHolder instance = new SelectedDonorHolder();

    private AppUser donor;
    private AppUser selectedUser;

    public static SelectedDonorHolder getInstance() {
        return instance;
    }

    public AppUser getDonor() {
        return donor;
    }

    public void setDonor(AppUser donor) {
        this.donor = donor;
    }

    public AppUser getSelectedUser() {
        return selectedUser;
    }

    public void setSelectedUser(AppUser selectedUser) {
        this.selectedUser = selectedUser;
    }
}

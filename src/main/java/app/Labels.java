package app;

final class Labels {
    // title beside the icon in the help screen header
    public static final String title = "Calendar";
}

package android.support.transition;

public final class R
{
    public static final class id
    {
        public static final int action_container = 2131296271;
        public static final int action_divider = 2131296273;
        public static final int action_image = 2131296274;
        public static final int action_text = 2131296284;
        public static final int actions = 2131296286;
        public static final int async = 2131296295;
        public static final int blocking = 2131296301;
        public static final int chronometer = 2131296325;
        public static final int forever = 2131296390;
        public static final int ghost_view = 2131296392;
        public static final int icon = 2131296408;
        public static final int icon_group = 2131296409;
        public static final int info = 2131296422;
        public static final int italic = 2131296424;
        public static final int line1 = 2131296457;
        public static final int line3 = 2131296458;
        public static final int normal = 2131296523;
        public static final int notification_background = 2131296525;
        public static final int notification_main_column = 2131296526;
        public static final int notification_main_column_container = 2131296527;
        public static final int parent_matrix = 2131296535;
        public static final int right_icon = 2131296552;
        public static final int right_side = 2131296553;
        public static final int save_image_matrix = 2131296567;
        public static final int save_non_transition_alpha = 2131296568;
        public static final int save_scale_type = 2131296569;
        public static final int tag_transition_group = 2131296631;
        public static final int text = 2131296632;
        public static final int text2 = 2131296633;
        public static final int time = 2131296640;
        public static final int title = 2131296642;
        public static final int transition_current_scene = 2131296650;
        public static final int transition_layout_save = 2131296651;
        public static final int transition_position = 2131296652;
        public static final int transition_scene_layoutid_cache = 2131296653;
        public static final int transition_transform = 2131296654;
    }
}

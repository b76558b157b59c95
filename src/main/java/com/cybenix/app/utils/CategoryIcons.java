/*
 * Builds a fixed catalogue of emoji icons sorted into named categories, so a caller can show them
 * grouped under a heading. The single static method rebuilds every group on each call and returns
 * them in one list. Nothing is cached or shared between calls. Each group is made from a heading
 * string and an Arrays.asList list of emoji strings, and both the groups and the icons keep the
 * order in which they are written here.
 */
package com.cybenix.app.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds no state and serves only as a home for the static factory method, so no instance is ever
 * needed.
 */
public class CategoryIcons {

    /**
     * Returns 21 groups in the order they are added, with "Food & Dining" first and "Celebration"
     * last, so index 0 is always the food group. No group is empty and no entry is null.
     */
    public static List<CategoryIconGroup> getGroupedIcons() {
        // A new ArrayList is made on every call, so a caller may add, remove or reorder groups
        // without changing what later calls return.
        List<CategoryIconGroup> groups = new ArrayList<>();

        // Arrays.asList gives a fixed-size list backed by its array. set works on it, but add or
        // remove on a group's icon list throws UnsupportedOperationException, so a caller that
        // wants to grow a group must copy it into a new list first.
        groups.add(new CategoryIconGroup("Food & Dining", Arrays.asList(
                "🍽️", "🍕", "🍔", "🍣", "🍜", "🍱", "🥗", "🍛", "🥩", "🍗", "🥪", "🌮", "🌯", "🥙", "🍟", "🍿", "🧆",
                "🥚", "🍳", "🥞", "🧇", "🥓", "🍖", "🌭", "🍝", "🍲", "🥘", "🍢", "🍡", "🍧", "🍨", "🍦", "🎂", "🍰", "🧁",
                "🍮", "🍭", "🍬", "🍫", "🍩", "🍪", "🥜", "🌰", "🍞", "🥐", "🥖", "🧀", "🥦")));

        groups.add(new CategoryIconGroup("Drinks", Arrays.asList(
                "☕", "🍵", "🧃", "🥤", "🧋", "🍺", "🍷", "🍹", "🍸", "🥂", "🍾", "🧉", "🍻", "💧", "🫖", "🥛", "🍶", "🧊",
                "🫗", "🍱", "🥃", "🍼", "🫙", "🧴")));

        // Some entries carry a trailing U+FE0F variation selector and so span more than one char.
        // String.length() is therefore not a glyph count, and an equals check against the same
        // symbol without the selector fails.
        groups.add(new CategoryIconGroup("Transport", Arrays.asList(
                "🚗", "🚕", "🚙", "🚌", "🚎", "🏎️", "🚓", "🚑", "🚒", "🚐", "🛻", "🚚", "🚛", "🚜", "🏍️", "🛵", "🚲",
                "🛴", "🛺", "🚆", "🚇", "🚈", "🚉", "🚊", "🚝", "🚞", "🚋", "🚍", "✈️", "🛫", "🛬", "🚀", "🛸", "🚁",
                "🛶", "⛵", "🚢", "🛥️", "🚤", "⛽", "🛣️", "🗺️", "🧭", "🚦", "🚧", "⚓", "🅿️", "🛞")));

        // The same icon string can sit in more than one group; the card icon here also appears in
        // "Finance & Money". A lookup from an icon back to its group can therefore match several
        // groups, and the first match in list order is the one a simple scan finds.
        groups.add(new CategoryIconGroup("Shopping", Arrays.asList(
                "🛒", "🛍️", "👜", "👛", "💳", "🏷️", "🎁", "📦", "🪣", "🧴", "🧼", "🪥", "🧹", "🧺", "🪤", "🛠️", "🔧",
                "🔨", "⚙️", "🪛", "🔩", "🪚", "🗜️", "🧲")));

        groups.add(new CategoryIconGroup("Clothes & Fashion", Arrays.asList(
                "👗", "👘", "🥻", "🩱", "👙", "👚", "👕", "👖", "🩲", "🩳", "👔", "👗", "🧥", "🥼", "🩴", "👟", "👠", "👡",
                "👢", "🥾", "🧤", "🧣", "🎩", "🧢", "👒", "⛑️", "👑", "💍", "💎", "👓", "🕶️", "🥽", "⌚", "👝", "🎒",
                "🧳", "☂️", "🩭", "🧦", "🩮")));

        groups.add(new CategoryIconGroup("Health & Medical", Arrays.asList(
                "💊", "🩺", "🏥", "🩹", "🩻", "🧬", "🔬", "🩸", "🧪", "💉", "🩼", "🦽", "🦼", "🧘", "🏃", "🚶", "❤️",
                "🫀", "🫁", "🧠", "🦷", "🦴", "👁️", "👂", "🤒", "😷", "🤕", "🤧", "🥴", "😴", "🛌", "🧖")));

        groups.add(new CategoryIconGroup("Sports & Fitness", Arrays.asList(
                "⚽", "🏀", "🏈", "⚾", "🥎", "🎾", "🏐", "🏉", "🥏", "🎱", "🏓", "🏸", "🥅", "⛳", "🏹", "🎣", "🤿",
                "🥊", "🥋", "🎽", "🛹", "🛼", "🛷", "⛸️", "🏋️", "🤼", "🤸", "⛹️", "🤺", "🏇", "🧗", "🏊", "🚴",
                "🏌️", "🏄", "🤽", "🚣", "🧘", "🏆", "🥇", "🥈", "🥉", "🎖️", "🏅", "🎗️", "🎯", "🎳", "🎿")));

        groups.add(new CategoryIconGroup("Entertainment", Arrays.asList(
                "🎬", "🎥", "📽️", "🎞️", "📺", "🎵", "🎶", "🎸", "🎹", "🎺", "🎻", "🥁", "🪘", "🎷", "🎙️", "🎚️", "🎛️",
                "📻", "🎮", "🕹️", "🎲", "🧩", "♟️", "🃏", "🀄", "🎭", "🎨", "🖼️", "🎪", "🤹", "🎡", "🎢", "🎠", "🎟️",
                "🎫", "🎤", "🎧", "📖", "📚", "📰")));

        groups.add(new CategoryIconGroup("Travel & Places", Arrays.asList(
                "🌍", "🌎", "🌏", "🗺️", "🧭", "🏔️", "⛰️", "🌋", "🗻", "🏕️", "🏖️", "🏜️", "🏝️", "🏞️", "🏟️", "🏛️",
                "🗼", "🗽", "🏰", "🏯", "🕌", "🛕", "⛩️", "🕍", "⛪", "🌁", "🌃", "🏙️", "🌄", "🌅", "🌆", "🌇",
                "🌉", "🎑", "🏞️", "🌌", "🌠", "⛲", "🎆", "🎇")));

        groups.add(new CategoryIconGroup("Home & Living", Arrays.asList(
                "🏠", "🏡", "🏢", "🏣", "🏤", "🏥", "🏦", "🏨", "🏩", "🏪", "🏫", "🏬", "🏭", "🏗️", "🧱", "🪟", "🚪",
                "🛋️", "🪑", "🛏️", "🛁", "🚿", "🪠", "🧴", "🪣", "🧹", "🧺", "🧻", "🪤", "🪣", "🫙", "🕯️", "💡",
                "🔦", "🪔", "🧯", "🛢️", "💈", "🪒", "🧽", "🧲", "🔧", "🔨", "⚒️", "🛠️", "⛏️", "🔩", "🪛")));

        groups.add(new CategoryIconGroup("Finance & Money", Arrays.asList(
                "💵", "💴", "💶", "💷", "💰", "💳", "💹", "📈", "📉", "📊", "🏦", "🏧", "💸", "🧾", "💼", "🪙", "💱",
                "💲", "🤑", "📑", "🗒️", "📋", "📌", "🔖", "🏷️", "🔐", "🔑", "🗝️", "🔒", "🛡️", "⚖️", "🤝")));

        groups.add(new CategoryIconGroup("Education", Arrays.asList(
                "📚", "📖", "✏️", "📝", "🖊️", "🖋️", "📓", "📔", "📒", "📕", "📗", "📘", "📙", "📃", "📄", "📑", "🗒️",
                "📋", "📐", "📏", "📌", "📍", "✂️", "🖇️", "📎", "🗃️", "🗂️", "🗄️", "🎓", "🏫", "🔬", "🔭", "🧪",
                "🧫", "🧬", "⚗️", "🌡️", "🧮", "💻", "🖥️")));

        groups.add(new CategoryIconGroup("Technology", Arrays.asList(
                "📱", "💻", "🖥️", "🖨️", "⌨️", "🖱️", "🖲️", "💽", "💾", "💿", "📀", "📼", "📷", "📸", "📹", "🎥",
                "📡", "☎️", "📞", "📟", "📠", "📺", "📻", "🎙️", "⌚", "⏰", "⏱️", "⏲️", "🕰️", "🔋", "🪫", "🔌",
                "💡", "🔦", "🕯️", "🧯", "🛢️", "💈", "🪄", "🤖")));

        groups.add(new CategoryIconGroup("Nature", Arrays.asList(
                "🌱", "🌿", "🍀", "🌾", "🌵", "🌲", "🌳", "🌴", "🪵", "🪨", "🌊", "💧", "🔥", "🌬️", "⭐", "🌙", "☀️",
                "⛅", "🌤️", "🌦️", "🌧️", "⛈️", "🌩️", "❄️", "☃️", "🌈", "🌺", "🌸", "🌼", "🌻", "🌹", "🌷", "🍁",
                "🍂", "🍃", "🌍", "🦋", "🐝", "🌙", "🪐")));

        groups.add(new CategoryIconGroup("Animals & Pets", Arrays.asList(
                "🐶", "🐱", "🐭", "🐹", "🐰", "🦊", "🐻", "🐼", "🐨", "🐯", "🦁", "🐮", "🐷", "🐸", "🐵", "🙈",
                "🐔", "🐧", "🐦", "🐤", "🦆", "🦅", "🦉", "🦇", "🐺", "🐗", "🐴", "🦄", "🐝", "🪱", "🐛", "🦋",
                "🐌", "🐞", "🐜", "🦟", "🦗", "🕷️", "🦂", "🐢", "🐍", "🦎", "🦖", "🦕", "🐙", "🦑", "🦐", "🦀",
                "🐡", "🐠", "🐟", "🐬", "🐳", "🐋", "🦈", "🐊", "🐆", "🐅", "🦓", "🦍", "🦧", "🐘", "🦛", "🦏")));

        // Several entries here and in "Family" are zero-width-joiner sequences, in which several
        // emoji code points are joined into one glyph. Keep each one as a whole string, because
        // splitting it by char or code point breaks it into separate figures.
        groups.add(new CategoryIconGroup("People & Work", Arrays.asList(
                "👨‍💻", "👩‍💻", "🧑‍💼", "👨‍🏫", "👩‍🏫", "🧑‍🍳", "👨‍🔧", "👩‍🔧", "🧑‍🎨", "👨‍🚒", "👩‍🚒", "🧑‍🚀",
                "👮", "💂", "🕵️", "👷", "🤴", "👸", "🧙", "🧝", "🧚", "🧜", "🧞", "🧟", "💆", "💇", "🚶",
                "🧍", "🧎", "🏃", "🤸", "🤼", "🤺", "🏇", "⛷️", "🏂", "🪂", "🏋️", "🤾", "🤹", "🧗", "🏄",
                "🚵", "🚴", "🛀", "🧖", "🤝", "👐")));

        groups.add(new CategoryIconGroup("Family", Arrays.asList(
                "👨‍👩‍👧‍👦", "👨‍👩‍👦", "👨‍👩‍👧", "👪", "👶", "🧒", "👦", "👧", "🧑", "👱", "👨", "🧔", "👩",
                "🧓", "👴", "👵", "👫", "👬", "👭", "💑", "💏", "🎓", "🍼", "🪀", "🧸", "🎠", "🎡", "🎢",
                "🎪", "🎭", "🎨", "🖼️")));

        groups.add(new CategoryIconGroup("Activities", Arrays.asList(
                "🎉", "🎊", "🎈", "🎆", "🎇", "🧨", "✨", "🎁", "🎀", "🎗️", "🎟️", "🎫", "🏆", "🥇", "🎖️", "🏅",
                "🎪", "🤹", "🎭", "🎨", "🖌️", "🎬", "🎤", "🎧", "🎼", "🎵", "🎶", "🎹", "🥁", "🎷", "🎺",
                "🎸", "🪕", "🎻", "🪗", "🎲", "♟️", "🎯", "🎳", "🎰")));

        // The heart at the start of this group and the heart in "Health & Medical" are the same
        // string, so removing or renaming it in one place leaves the other untouched.
        groups.add(new CategoryIconGroup("Symbols", Arrays.asList(
                "❤️", "🧡", "💛", "💚", "💙", "💜", "🖤", "🤍", "🤎", "💔", "❣️", "💕", "💞", "💓", "💗", "💖",
                "💘", "💝", "⭐", "🌟", "💫", "✨", "⚡", "🔥", "💥", "🌈", "☀️", "🌙", "❄️", "🌊", "🎯",
                "🔑", "🗝️", "🔐", "🔒", "🔓", "🛡️", "⚔️", "🏹", "🪄", "🔮", "🧿", "🪬", "☯️", "☮️", "✝️",
                "☪️", "🕉️", "🔔", "🔕", "🔇", "🔈", "🔉", "🔊", "📣", "📢")));

        groups.add(new CategoryIconGroup("Services & Bills", Arrays.asList(
                "💡", "⚡", "💧", "🔥", "📶", "🌐", "📡", "🛜", "📺", "📻", "☎️", "📞", "📟", "📠", "🔧", "🔨",
                "⚒️", "🛠️", "🧹", "🧺", "🚿", "🛁", "🪠", "🪣", "🧴", "🧻", "🗑️", "♻️", "🔐", "🔒", "🛡️",
                "🔑", "🏥", "🚑", "💊", "🩺", "🚒", "👮", "🚓", "🏦")));

        // Many of these strings repeat entries from "Activities", such as the party popper and
        // balloon. Equality checks match across both groups.
        groups.add(new CategoryIconGroup("Celebration", Arrays.asList(
                "🎉", "🎊", "🎈", "🎆", "🎇", "🧨", "✨", "🎁", "🎀", "🎗️", "🥂", "🍾", "🎂", "🎃", "🎄", "🎋",
                "🎍", "🎎", "🎏", "🎐", "🧧", "🎑", "🎖️", "🏆", "🥇", "🥈", "🥉", "🎫", "🎟️", "🎪", "🤹", "🎭")));

        // The caller owns the returned outer list. The inner icon lists stay fixed-size, as noted
        // above.
        return groups;
    }
}

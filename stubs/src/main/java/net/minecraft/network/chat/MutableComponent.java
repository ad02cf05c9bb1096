// Stand-in for Minecraft's MutableComponent: text with appended siblings, resolved through Language.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * The formatting is dropped here; Minecraft's withStyle adds it to the style.
     */
    public MutableComponent withStyle(ChatFormatting formatting) {
        return this;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, args);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder result = new StringBuilder(args == null ? text : String.format(Locale.ROOT, Language.getOrDefault(text),
                Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray()));
        siblings.forEach(sibling -> result.append(sibling.getString()));
        return result.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}

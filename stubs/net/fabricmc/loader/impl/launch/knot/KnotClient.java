// Stand-in for the game's launcher (Fabric Loader's Knot starting Minecraft), doing the host's part and no more: it starts the
// mod as Fabric Loader does, opens a chest holding the items given as COUNT:NAME or COUNT:NAME@ITEM_ID, renders one frame and
// prints the texts drawn, top to bottom. Its static methods are the player's keyboard and mouse. Not the real launcher.
package net.fabricmc.loader.impl.launch.knot;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_746;
import net.minecraft.class_9334;

public final class KnotClient {
    private static final Gson GSON = new Gson();
    private static final Map<String, class_1792> ITEMS = new HashMap<>();
    private static double mouseX;
    private static double mouseY;

    private KnotClient() {
    }

    /**
     * Fabric Loader's KnotClient main launches the game and runs it until exit; this one returns
     * after printing, with no window, game loop or other mods.
     */
    public static void main(String[] args) throws Exception {
        start();
        openChest(args);
        frame().forEach(System.out::println);
    }

    /** A new game: the client and its player, the mod's client entrypoint from fabric.mod.json, then the language. */
    public static class_310 start() throws Exception {
        Event.clearAll();
        class_310 client = new class_310();
        client.field_1724 = new class_746();
        JsonObject mod = GSON.fromJson(resource("fabric.mod.json"), JsonObject.class);
        // Only the first client entrypoint of this one fabric.mod.json runs, read as a plain class
        // name; Fabric Loader runs every mod's client entrypoints and also accepts Class::member
        // references and object entries naming an adapter.
        String entrypoint = mod.getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString();
        ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();
        Map<String, String> lang = GSON.fromJson(resource("assets/" + mod.get("id").getAsString() + "/lang/en_us.json"),
                new TypeToken<Map<String, String>>() { }.getType());
        class_2477.method_29427(new class_2477() {
            @Override
            public String method_4679(String key, String fallback) {
                return lang.getOrDefault(key, fallback);
            }
        });
        return client;
    }

    private static Reader resource(String name) {
        return new InputStreamReader(KnotClient.class.getClassLoader().getResourceAsStream(name), StandardCharsets.UTF_8);
    }

    /** Opens a chest screen: 27 chest slots over the player's 36. */
    public static class_465<class_1703> openChest(String... items) {
        class_310 client = class_310.method_1551();
        class_1277 chest = new class_1277(27);
        for (int index = 0; index < items.length; index++) {
            chest.method_5447(index, stack(items[index]));
        }
        class_1661 inventory = client.field_1724.method_31548();
        client.field_1724.field_7512 = new class_1703() {
            {
                for (int index = 0; index < 27; index++) {
                    method_7621(new class_1735(chest, index, 8 + index % 9 * 18, 18 + index / 9 * 18));
                }
                for (int index = 9; index < 36; index++) {
                    method_7621(new class_1735(inventory, index, 8 + index % 9 * 18, 66 + index / 9 * 18));
                }
                for (int index = 0; index < 9; index++) {
                    method_7621(new class_1735(inventory, index, 8 + index * 18, 142));
                }
            }
        };
        class_465<class_1703> screen = new class_465<>(client.field_1724.field_7512, inventory, class_2561.method_43470("Chest")) { };
        client.method_1507(screen);
        return screen;
    }

    /** COUNT:NAME or COUNT:NAME@ITEM_ID; the name is the stack's custom name. */
    public static class_1799 stack(String spec) {
        int colon = spec.indexOf(':');
        int at = spec.lastIndexOf('@');
        String id = at < 0 ? "minecraft:paper" : spec.substring(at + 1);
        class_1799 stack = new class_1799(ITEMS.computeIfAbsent(id, key -> new class_1792(class_2960.method_60654(key))),
                Integer.parseInt(spec.substring(0, colon)));
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(spec.substring(colon + 1, at < 0 ? spec.length() : at)));
        return stack;
    }

    /** Renders the open screen as the game does, then ends the client tick. */
    public static class_332 render() {
        class_310 client = class_310.method_1551();
        class_332 context = new class_332();
        class_437 screen = client.field_1755;
        if (screen != null) {
            screen.method_25394(context, (int) mouseX, (int) mouseY, 0.0F);
            ScreenEvents.afterRender(screen).invoker().afterRender(screen, context, (int) mouseX, (int) mouseY, 0.0F);
        }
        // In the game, end-of-tick events come from the tick loop, about 20 per second and apart
        // from frames; here each render ends one tick, so a save requested by a mouse call is
        // written by the next render.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        return context;
    }

    /** One frame's texts, top to bottom; the texts of one line are joined by two spaces. */
    public static List<String> frame() {
        List<class_332.DrawnText> texts = new ArrayList<>(render().texts);
        texts.sort(Comparator.comparingInt(class_332.DrawnText::y).thenComparingInt(class_332.DrawnText::x));
        List<String> lines = new ArrayList<>();
        for (int index = 0; index < texts.size(); index++) {
            boolean sameLine = index > 0 && texts.get(index - 1).y() == texts.get(index).y();
            String text = texts.get(index).text();
            if (sameLine) {
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "  " + text);
            } else {
                lines.add(text);
            }
        }
        return lines;
    }

    public static void press(int keyCode, int modifiers) {
        class_310 client = class_310.method_1551();
        if (client.field_1755 != null) {
            client.field_1755.method_25404(keyCode, 0, modifiers);
        } else {
            class_304.method_1420(class_3675.class_307.field_1668.method_1447(keyCode));
        }
    }

    /** Each character as a key press (letters by their GLFW key code) followed by the character typed. */
    public static void type(String text) {
        for (char chr : text.toCharArray()) {
            // Character.toUpperCase gives GLFW key codes only for letters, digits and space; the
            // game would send the real key code for other characters.
            press(Character.toUpperCase(chr), 0);
            class_437 screen = class_310.method_1551().field_1755;
            if (screen != null) {
                screen.method_25400(chr, 0);
            }
        }
    }

    public static void click(double x, double y) {
        class_437 screen = moveMouse(x, y);
        if (screen != null && ScreenMouseEvents.allowMouseClick(screen).invoker().allowMouseClick(screen, x, y, 0)) {
            screen.method_25402(x, y, 0);
        }
    }

    public static void drag(double x, double y) {
        double deltaX = x - mouseX;
        double deltaY = y - mouseY;
        class_437 screen = moveMouse(x, y);
        if (screen != null) {
            screen.method_25403(x, y, 0, deltaX, deltaY);
        }
    }

    public static void release(double x, double y) {
        class_437 screen = moveMouse(x, y);
        if (screen != null && ScreenMouseEvents.allowMouseRelease(screen).invoker().allowMouseRelease(screen, x, y, 0)) {
            screen.method_25406(x, y, 0);
        }
    }

    public static void scroll(double x, double y, double amount) {
        class_437 screen = moveMouse(x, y);
        if (screen != null && ScreenMouseEvents.allowMouseScroll(screen).invoker().allowMouseScroll(screen, x, y, 0.0, amount)) {
            screen.method_25401(x, y, 0.0, amount);
        }
    }

    private static class_437 moveMouse(double x, double y) {
        mouseX = x;
        mouseY = y;
        return class_310.method_1551().field_1755;
    }
}

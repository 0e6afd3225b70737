package shortcuts

import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.core.graphics.drawable.toBitmap
import app.config.ScreenHost
import app.icon.IconProvider
import app.res.AppGlobals
import app.res.TopicManager
import config.DashboardConfigProvider
import de.elmenex.messeapp.core.tools.ActionType
import javax.inject.Inject
import javax.inject.Singleton
import rootelement.RootElementConfig

/**
 * Publishes the app-shortcut entries of the navigation (root elements of type APP_SHORTCUTS) as the
 * launcher's dynamic shortcuts. Each one opens its page through the topic switcher, in the topic
 * that was current when it was published.
 */
@Singleton
class AppShortcutManager @Inject constructor(
    private val contextProvider: ScreenHost,
    private val configProvider: DashboardConfigProvider,
    private val iconProvider: IconProvider,
    private val topicManager: TopicManager,
) {

    fun updateShortcuts() {
        val context = contextProvider.context
        val items = configProvider.getConfigsByType(RootElementConfig.RootElementType.APP_SHORTCUTS)
            .orEmpty()
            .flatMap { it.items }
        val shortcuts = items.take(ShortcutManagerCompat.getMaxShortcutCountPerActivity(context)).map { item ->
            val intent = Intent(context, AppGlobals.appInstance.topicSwitcherActivityClass)
                .setAction(Intent.ACTION_VIEW)
                .putExtra("Extra.TopicId", topicManager.current?.key)
                .putExtra("Extra.ActionType", ActionType.PAGE_LINK.typeName)
                .putExtra("Extra.ActionParam", item.pageId)
            val builder = ShortcutInfoCompat.Builder(context, item.pageId)
                .setShortLabel(item.title)
                .setIntent(intent)
            iconProvider.getIcon(item.iconName, null)?.let { builder.setIcon(IconCompat.createWithBitmap(it.toBitmap())) }
            builder.build()
        }
        // Replaces the shortcuts of the previous topic; an empty list removes them all.
        ShortcutManagerCompat.setDynamicShortcuts(context, shortcuts)
    }
}

/*
 * Turns a user's saved topic ids into the list of topic terms used to filter content, and builds a
 * topic tree from the sections menu config. mapTopicsToWordPressTerms checks the ids against the
 * topics in the app's config and sends the ids that do not match through a fixed legacy-to-current
 * table. Each converted id is also written back into the saved topic preferences.
 * buildYourNewsTopicsFromSectionsMenu keeps its first successful result in a companion field.
 * After that, every later call returns the stored result whatever menu config it is given.
 */
package com.dorbeza.content.utils

import android.content.Context
import android.util.Log
import com.dorbeza.settings.PrefUtils
import com.selrator.IMainApp
import com.selrator.config.Section
import com.selrator.config.SiteServiceConfig
import com.selrator.config.Topic
import com.selrator.config.YourNewsTopicsConfig

class ContentUtils {
    companion object {
        /**
         * Starts with "?", so it forms the start of a query string and cannot be added after
         * another parameter.
         */
        val TOPICS_URL_FILTER_PARAM = "?topics="
        /**
         * Set only when a build succeeds; a failed build leaves it null, so the next call tries
         * again.
         */
        private var YOUR_TOPICS_CACHED : YourNewsTopicsConfig? = null

        /**
         * The context must implement IMainApp; otherwise the cast throws and the catch returns an
         * empty list. Valid ids keep their first-seen input order, and converted legacy ids come
         * after them. For example, the input ["/autos", "/news", "/news"] with "/news" in config
         * gives valid ["/news"] and invalid ["/autos"], which converts to "/automotive". The
         * result is ["news", "automotive"] when only names are asked for, or ["/news",
         * "/automotive"] otherwise. Converted ids are not checked against the config.
         */
        @JvmStatic
        fun mapTopicsToWordPressTerms(selectedTopicsIDsList: List<String>, context: Context, shouldReturnOnlyTopicsNames: Boolean): List<String> {
            return try {
                // A LinkedHashSet drops repeated ids but keeps the order in which each id first
                // appeared.
                val selectedTopicsIdsSet = LinkedHashSet<String>()
                selectedTopicsIDsList.forEach {selectedTopicsIdsSet.add(it)}

                // Get valid YourNews topics from config and make filtering here
                val yourNewsTopicsConfig = (context as IMainApp).configManager.yourNewsTopicsConfig
                // Only top-level ids and their direct sub-topic ids count as valid; deeper levels
                // are not collected.
                val yourNewsTopicsIdsSet = getYourNewsTopicsIdsSet(
                    yourNewsTopicsConfig.topics
                )
                val validSelectedTopicsList = (selectedTopicsIdsSet.filter { topicId ->
                    yourNewsTopicsIdsSet.contains(topicId)
                }).toMutableList()
                // Computed from the same set as the valid list, so every id lands in exactly one
                // of the two lists.
                val invalidSelectedTopicsList = (selectedTopicsIdsSet.filter { topicId ->
                    !yourNewsTopicsIdsSet.contains(topicId)
                })

                // If there are any not valid topics, try to convert them from the legacy topic ids
                val wpTermsIdentifiers = convertNotValidTopicsToWpTermTopicsIds(invalidSelectedTopicsList, context)
                // Ids with no entry in the legacy table are silently dropped.
                if (wpTermsIdentifiers.isNotEmpty()) {
                    validSelectedTopicsList.addAll(wpTermsIdentifiers)
                }

                // Trimming can make two ids equal, such as "/news/" and "/news" both becoming
                // "news", so toSet removes them again while keeping the first occurrence.
                if (shouldReturnOnlyTopicsNames) {
                    validSelectedTopicsList.map {
                        it.removeSlashes()
                    }.toSet().toList()
                } else {
                    // Only the trailing slash is removed here, so "/news/local/" becomes
                    // "/news/local".
                    validSelectedTopicsList.map {
                        it.removeLastSlash()
                    }.toSet().toList()
                }
            } catch (exception: Exception) {
                // Any failure, including the context cast or a preferences error, ends here and
                // yields no topics at all.
                Log.e("mapTopicsToWordPressTermsException", exception.stackTraceToString())
                emptyList()
            }
        }

        /**
         * Each match both adds to the result and rewrites the stored preferences at once. An
         * exception from the preferences write is caught below, and then every id converted so far
         * is lost, not only the failing one.
         */
        private fun convertNotValidTopicsToWpTermTopicsIds(notValidSelectedTopicsList: List<String>, context: Context) : List<String> {
            return try {
                val result = mutableListOf<String>()
                // Preferences are read and written once per converted id, so n legacy ids cost n
                // round trips.
                notValidSelectedTopicsList.forEach { notValidTopicID ->
                    // If topic not exist, try get the id value from conversion
                    val convertedTopicID = convertLegacyTopics(notValidTopicID)
                    if (convertedTopicID != null) {
                        result.add(convertedTopicID)
                        // Always update the stored topic ids in prefs to get always topics IDs in valid format
                        updateOldTribuneTopicIdsStored(notValidTopicID, convertedTopicID, context)
                    }
                }
                result
            } catch (exception: Exception) {
                Log.e("convertNotValidTopicsToWpTermTopicsIdsException", exception.stackTraceToString())
                emptyList()
            }
        }

        /**
         * Only the first stored copy of the old id is replaced. If the old id is not stored, the
         * list is written back unchanged.
         */
        private fun updateOldTribuneTopicIdsStored(notValidTopicID: String, convertedTopicID: String, context: Context) {
            PrefUtils.getPrefSelectedTopics(context).let {
                val topicsIDsList = it.toMutableList()
                // indexOf returns -1 when the id is absent, which the check below guards against.
                val notValidTribuneTopicIndex = topicsIDsList.indexOf(notValidTopicID)
                if (notValidTribuneTopicIndex > -1) {
                    topicsIDsList[notValidTribuneTopicIndex] = convertedTopicID
                }
                // The whole list is written back, keeping the stored order.
                PrefUtils.setPrefSelectedTopics(context, topicsIDsList as ArrayList<String>)
            }
        }

        /**
         * Flattens exactly one level of nesting. For example, topic "/news" with sub-topics
         * "/weather" and "/world" gives {"/news", "/weather", "/world"}. A null subTopics adds
         * only the parent.
         */
        private fun getYourNewsTopicsIdsSet(yourNewsTopicsConfigList: List<Topic>): Set<String> {
            val topicsIDs = mutableSetOf<String>()
            yourNewsTopicsConfigList.forEach { topic ->
                topicsIDs.add(topic.id)
                topic.subTopics?.forEach { subTopic ->
                    topicsIDs.add(subTopic.id)
                }
            }
            return topicsIDs
        }

        /**
         * A PAGE_BUILDER top-level section becomes a topic whose sub-topics are its PAGE_BUILDER
         * children. For any other top-level section, its PAGE_BUILDER children are raised to
         * top-level topics with no sub-topics. Sections nested below the second level are ignored.
         */
        fun buildYourNewsTopicsFromSectionsMenu(sectionsMenuConfig: SiteServiceConfig) : YourNewsTopicsConfig {
            // Once cached, the argument is not read at all.
            YOUR_TOPICS_CACHED?.let {
                return it
            } ?: kotlin.run {
                return try {
                    val topics = mutableListOf<Topic>()
                    sectionsMenuConfig.sections.forEach { parentSection ->
                        val subTopics = mutableListOf<Topic>()

                        // Non-PAGE_BUILDER children of a PAGE_BUILDER parent are skipped, but the
                        // parent is still added even when it has no qualifying children.
                        if (isSectionType(parentSection)) {
                            // Check if it has subsections
                            if (!parentSection.sections.isNullOrEmpty()) {
                                parentSection.sections?.forEach { childSection ->
                                    if (isSectionType(childSection)) {
                                        subTopics.add(buildTopicFromSection(childSection))
                                    }
                                }
                            }

                            // The parent is added after its children are collected, so its
                            // sub-topic list is complete when the Topic is built.
                            topics.add(buildTopicFromSection(parentSection, subTopics))
                        } else {
                            // Here the parent itself does not become a topic; only its qualifying
                            // children do.
                            parentSection.sections?.forEach { childSection ->
                                if (isSectionType(childSection)) {
                                    topics.add(buildTopicFromSection(childSection))
                                }
                            }
                        }
                    }

                    // Bring first the topics with more subTopics
                    if (topics.size > 1) {
                        // Every topic built here has a non-null sub-topic list, so this orders by
                        // its count. The sort is stable, so ties keep menu order: counts 3, 0, 2
                        // become 3, 2, 0.
                        topics.sortByDescending { it.subTopics?.size }
                    }

                    // The config version is carried over, and the result is stored before being
                    // returned.
                    YourNewsTopicsConfig(
                        sectionsMenuConfig.version,
                        "",
                        "",
                        "",
                        null,
                        topics.toList()
                    ).also { YOUR_TOPICS_CACHED = it }
                } catch (exception: Exception) {
                    Log.e("buildYourNewsTopicsFromSectionsMenuException", exception.stackTraceToString())
                    // This fallback uses version 1 and no topics, and it is not cached.
                    YourNewsTopicsConfig(
                        1,
                        "",
                        "",
                        "",
                        null,
                        emptyList()
                    )
                }
            }
        }

        /**
         * Only PAGE_BUILDER sections become topics; every other link type is left out.
         */
        private fun isSectionType(section: Section): Boolean {
            return section.linkType == Section.Type.PAGE_BUILDER
        }

        /**
         * The id and the single path are both stripped the same way. For example, sectionPath
         * "/tags/weather/" becomes "/weather/".
         */
        private fun buildTopicFromSection(section: Section, subTopics: List<Topic> = emptyList()): Topic {
            return Topic(
                stripTagsAndLocationStrings(section.sectionId),
                listOf(stripTagsAndLocationStrings(section.sectionPath)),
                section.sectionName,
                subTopics,
                emptyList(),
                null
            )
        }

        /**
         * replace changes every occurrence, so "/tags/a/tags/b" becomes "/a/b". Only the segments
         * followed by a slash are matched, so a trailing "/tags" is kept.
         */
        private fun stripTagsAndLocationStrings(path: String): String {
            return path.replace("/tags/", "/").replace("/locations/", "/")
        }

        /**
         * Lookup is an exact key match, with no prefix fallback. "/autos/" with a trailing slash
         * or "/news/local/other" returns null even though "/autos" and "/news/local" are keys.
         * Some keys map to themselves, so such an id still counts as converted and is written back
         * unchanged. The map is rebuilt on every call.
         */
        private fun convertLegacyTopics(oldTopicId: String) : String? {
            return mapOf(
                "/autos" to "/automotive",
                "/breaking-news" to "/latest-headlines",
                "/business/careers-finance" to "/careers",
                "/business/real-estate" to "/real-estate",
                "/business/reatail-watch" to "/retail",
                "/business/tourism" to "/tourism",
                "/celebrity" to "/celebrities",
                "/cities/chesapeake" to "/chesapeake",
                "/cities/gloucester" to "/gloucester-county",
                "/cities/hampton" to "/hampton",
                "/cities/newport-news" to "/newport-news",
                "/cities/norfolk" to "/norfolk",
                "/cities/portsmouth" to "/portsmouth",
                "/cities/virginia-beach" to "/virginia-beach",
                "/cities/williamsburg-james-city" to "/williamsburg",
                "/cities/york-poquoson" to "/york-county",
                "/columns" to "/columnists",
                "/community/east-hartford" to "/east-hartford",
                "/community/farmington" to "/farmington",
                "/community/glastonbury" to "/glastonbury",
                "/community/hartford" to "/hartford",
                "/community/manchester" to "/manchester",
                "/community/middletown" to "/middletown",
                "/community/new-britain" to "/new-britain",
                "/community/simsbury" to "/simsbury",
                "/community/west-hartford" to "/west-hartford",
                "/community/wethersfield" to "/wethersfield",
                "/consumer-reviews" to "/best-reviews",
                "/crime" to "/crime-public-safety",
                "/ctnow/arts-theater" to "/theater",
                "/ctnow/food-drink" to "/restaurants-food-drink",
                "/ctnow/things-to-do" to "/ctnow",
                "/dining/drink" to "/restaurants-food-drink",
                "/dining" to "/restaurants-food-drink",
                "/entertainment/books" to "/books",
                "/entertainment/broadway" to "/theater",
                "/entertainment/food-drink/restaurants" to "/restaurants-food-drink",
                "/entertainment/food-drink" to "/restaurants-food-drink",
                "/entertainment/museums" to "/museums",
                "/entertainment/music" to "/music-concerts",
                "/entertainment/restaurants-and-bars" to "/restaurants-food-drink",
                "/entertainment/theater" to "/theater",
                "/entertainment/things-to-do" to "/things-to-do",
                "/entertainment/what-to-watch" to "/tv-streaming",
                "/espanol" to "/espanol",
                "/food-drink" to "/restaurants-food-drink",
                "/food-restaurants" to "/restaurants-food-drink",
                "/gambling" to "/betting",
                "/government/elections" to "/election",
                "/government/local" to "/local-politics",
                "/government" to "/politics",
                "/history" to "/history",
                "/horoscopes" to "/horoscopes",
                "/inside-business" to "/inside-business",
                "/investigations" to "/investigations",
                "/latest" to "/latest-headlines",
                "/life-style/eats" to "/restaurants-food-drink",
                "/life-style/health" to "/health",
                "/life-style" to "/things-to-do",
                "/life/home-garden" to "/home-garden",
                "/life" to "/things-to-do",
                "/lifestyles/fashion" to "/fashion",
                "/lifestyles/health" to "/health",
                "/lifestyles/home-and-garden" to "/home-garden",
                "/lifestyles/parenting" to "/parenting-family",
                "/lifestyles" to "/things-to-do",
                "/local/broward" to "/broward-county",
                "/local/palm-beach" to "/palm-beach",
                "/local" to "/local-news",
                "/marijuana" to "/marijuana",
                "/maryland/anne-arundel" to "/anne-arundel-county",
                "/maryland/baltimore-county" to "/baltimore-county",
                "/maryland/carroll" to "/carroll-county-times",
                "/maryland/harford/aegis" to "/the-aegis",
                "/maryland/howard" to "/howard-county",
                "/maryland" to "/maryland",
                "/military" to "/military",
                "/new-york/bronx" to "/bronx",
                "/new-york/brooklyn" to "/brooklyn",
                "/new-york/education" to "/education",
                "/new-york/manhattan" to "/manhattan",
                "/new-york/nyc-crime" to "/nyc-crime",
                "/new-york/queens" to "/queens",
                "/new-york" to "/new-york-news",
                "/news/breaking" to "/latest-headlines",
                "/news/crime" to "/crime-public-safety",
                "/news/education" to "/education",
                "/news/elections" to "/election",
                "/news/environment" to "/environment",
                "/news/florida" to "/florida-news",
                "/news/local/allentown" to "/allentown",
                "/news/local/bethlehem" to "/bethlehem",
                "/news/local/east-penn" to "/east-penn",
                "/news/local" to "/local-news",
                "/news/pennsylvania" to "/pennsylvania-news",
                "/news/police" to "/crime-public-safety",
                "/news/politics/new-york-elections-government" to "/new-york-politics",
                "/news/politics/us-elections-government" to "/national-politics",
                "/news/politics" to "/politics",
                "/news/transportation" to "/transportation",
                "/news/weather/hurricane" to "/hurricanes",
                "/news/weather" to "/weather",
                "/news/world" to "/world",
                "/news" to "/news",
                "/obituaries" to "/news-obituaries",
                "/opinion/commentary" to "/commentary",
                "/opinion/editorials" to "/editorials",
                "/opinion/letters" to "/letters-to-the-editor",
                "/opinion/op-ed" to "/editorials",
                "/pets" to "/pets-animals",
                "/photos" to "/photos-and-videos",
                "/politics/capitol-watch" to "/capitol-watch",
                "/politics/elections" to "/election",
                "/real-estate" to "/real-estate",
                "/snyde" to "/snyde",
                "/space" to "/space",
                "/sports/baseball/mets" to "/new-york-mets",
                "/sports/baseball/yankees" to "/new-york-yankees",
                "/sports/baseball" to "/baseball",
                "/sports/basketball/knicks" to "/new-york-knicks",
                "/sports/basketball/nets" to "/brooklyn-nets",
                "/sports/basketball" to "/nba",
                "/sports/bears" to "/chicago-bears",
                "/sports/blackhawks" to "/chicago-blackhawks",
                "/sports/bulls" to "/chicago-bulls",
                "/sports/college" to "/college-sports",
                "/sports/cubs" to "/chicago-cubs",
                "/sports/eagles" to "/philadelphia-eagles",
                "/sports/fau-owls" to "/fau-owls",
                "/sports/florida-gators" to "/florida-gators",
                "/sports/florida-panthers" to "/florida-panthers",
                "/sports/florida-state-seminoles" to "/florida-state-seminoles",
                "/sports/football/giants" to "/new-york-giants",
                "/sports/football/jets" to "/new-york-jets",
                "/sports/football" to "/nfl",
                "/sports/golf" to "/golf",
                "/sports/high-school" to "/high-school-sports",
                "/sports/high-schools" to "/high-school-sports",
                "/sports/highschool" to "/high-school-sports",
                "/sports/hockey/islanders" to "/new-york-islanders",
                "/sports/hockey/rangers" to "/new-york-rangers",
                "/sports/hockey" to "/nhl",
                "/sports/inter-miami" to "/inter-miami",
                "/sports/ironpigs-phillies" to "/philadelphia-phillies",
                "/sports/miami-dolphins" to "/miami-dolphins",
                "/sports/miami-heat" to "/miami-heat",
                "/sports/miami-hurricanes" to "/miami-hurricanes",
                "/sports/miami-marlins" to "/miami-marlins",
                "/sports/orioles" to "/baltimore-orioles",
                "/sports/orlando-magic" to "/orlando-magic",
                "/sports/outdoors" to "/outdoors",
                "/sports/penn-state" to "/penn-state",
                "/sports/phantoms-flyers" to "/nhl",
                "/sports/ravens" to "/baltimore-ravens",
                "/sports/soccer" to "/soccer",
                "/sports/terps" to "/terps",
                "/sports/ucf-knights" to "/ucf-knights",
                "/sports/uconn-football" to "/uconn-football",
                "/sports/uconn-mens-basketball" to "/uconn-mens-basketball",
                "/sports/uconn-womens-basketball" to "/uconn-womens-basketball",
                "/sports/white-sox" to "/chicago-white-sox",
                "/tidewater-review" to "/tidewater-review",
                "/topic-editorials" to "/editorials",
                "/topic-high-school-sports" to "/high-school-sports",
                "/topic-politics" to "/politics",
                "/travel/attractions/the-daily-disney" to "/disney-world",
                "/travel/explore-florida" to "/explore-florida",
                "/travel/florida-cruise-guide" to "/florida-cruise-guide",
                "/virginiagazette" to "/virginia-gazette",
                "/visuals" to "/photos-and-videos",
                "/weather/hurricane" to "/hurricanes",
            )[oldTopicId]
        }
    }
}

// Stand-in for the kotlin-android-extensions synthetic view properties of fragment_user_center (a compiler plugin Maven cannot run).
package kotlinx.android.synthetic.main.fragment_user_center

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mellelor.cn.R

/**
 * Each property here looks its view up again on every read, and throws at once when the fragment
 * has no view or the id is not found. The plugin's generated accessors instead keep a per-fragment
 * view cache and give null in those cases.
 */
val Fragment.fragment_user_center_history_list: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.fragment_user_center_history_list)!!
val Fragment.fragment_user_center_service_list: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.fragment_user_center_service_list)!!
val Fragment.fragment_user_center_histry_title_group: View get() = view!!.findViewById<View>(R.id.fragment_user_center_histry_title_group)!!
val Fragment.fragment_user_center_clean_icon: View get() = view!!.findViewById<View>(R.id.fragment_user_center_clean_icon)!!
val Fragment.fragment_user_center_clean_content: View get() = view!!.findViewById<View>(R.id.fragment_user_center_clean_content)!!
val Fragment.order_menu1: View get() = view!!.findViewById<View>(R.id.order_menu1)!!
val Fragment.order_menu2: View get() = view!!.findViewById<View>(R.id.order_menu2)!!
val Fragment.order_menu3: View get() = view!!.findViewById<View>(R.id.order_menu3)!!
val Fragment.order_menu4: View get() = view!!.findViewById<View>(R.id.order_menu4)!!
val Fragment.order_menu_thumb1: TextView get() = view!!.findViewById<TextView>(R.id.order_menu_thumb1)!!
val Fragment.order_menu_thumb2: TextView get() = view!!.findViewById<TextView>(R.id.order_menu_thumb2)!!
val Fragment.order_menu_thumb3: TextView get() = view!!.findViewById<TextView>(R.id.order_menu_thumb3)!!
val Fragment.user_center_order_list_group: View get() = view!!.findViewById<View>(R.id.user_center_order_list_group)!!
val Fragment.user_center_message: View get() = view!!.findViewById<View>(R.id.user_center_message)!!
val Fragment.user_center_usertype_group: View get() = view!!.findViewById<View>(R.id.user_center_usertype_group)!!
val Fragment.user_name: TextView get() = view!!.findViewById<TextView>(R.id.user_name)!!
val Fragment.user_center_userinfo_arrow: View get() = view!!.findViewById<View>(R.id.user_center_userinfo_arrow)!!
val Fragment.user_center_ad_img: View get() = view!!.findViewById<View>(R.id.user_center_ad_img)!!
val Fragment.avatar: ImageView get() = view!!.findViewById<ImageView>(R.id.avatar)!!
val Fragment.user_center_duedate: TextView get() = view!!.findViewById<TextView>(R.id.user_center_duedate)!!
val Fragment.user_center_userinfo_group: View get() = view!!.findViewById<View>(R.id.user_center_userinfo_group)!!
val Fragment.ic_vip: View get() = view!!.findViewById<View>(R.id.ic_vip)!!
val Fragment.vip_type_name: TextView get() = view!!.findViewById<TextView>(R.id.vip_type_name)!!
val Fragment.arrow_of_vip_type: View get() = view!!.findViewById<View>(R.id.arrow_of_vip_type)!!

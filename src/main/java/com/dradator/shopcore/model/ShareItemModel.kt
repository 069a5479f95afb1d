/*
 * Holds the parameters of one share action: a type from the constructor plus mutable link, text,
 * title, image and path fields set afterwards. Equality and hashing look only at type, so two
 * shares with different links still compare equal.
 */
package com.dradator.shopcore.model

data class ShareItemModel (var type: Int) : java.io.Serializable {
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            (other is ShareItemModel) && type == other.type
        }
    }

    override fun hashCode(): Int {
        return type
    }

    /**
     * 分享小程序的参数
     */
    var miniProgramType: Int = 0

    var link: String = ""                 /** 网页地址 */

    var text: String = ""                 /** 图文描述 */
    var userName: String = ""             /** 用户名 */
    var path: String = ""                 /** 分享内容所在页面地址*/

    var title: String = ""                /** 标题*/
    var picUrl: String = ""               /** 图片地址 */
    var thumbUrl: String = ""             /** 缩略图地址 */
    var webpageUrl: String = ""           /** 网页地址 */

}
